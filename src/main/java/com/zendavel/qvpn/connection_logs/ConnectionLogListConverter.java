/*
 * Turns a Realm query result into a new list of models, converting each stored entry with
 * ConnLogsDataResToViewDataConverter in the result's order; one converter instance serves the
 * whole loop.
 */
package com.zendavel.qvpn.connection_logs;

import android.support.annotation.Nullable;

import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.storage.database.tables.ConnectionLogs;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class ConnectionLogListConverter implements ModelConverter<RealmResults<ConnectionLogs>,List<ConnectionLogModel>>
{
    @Nullable
    @Override
    public List<ConnectionLogModel> convert(@Nullable RealmResults<ConnectionLogs> source)
    {
        List<ConnectionLogModel> list = new ArrayList<>();
        ConnLogsDataResToViewDataConverter modelConverter = new ConnLogsDataResToViewDataConverter();

        for (ConnectionLogs connectionLog : source)
        {
            list.add(modelConverter.convert(connectionLog));
        }
        return list;
    }
}
