/*
 * Implements ModelConverter for the connection log screen: each call builds a fresh
 * ConnectionLogModel and copies the stored row's time, status, server, port, address, NAS, type,
 * session and log id into it, so the row views read the model and not the database object.
 */
package com.zendavel.qvpn.connection_logs;

import android.support.annotation.Nullable;

import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.storage.database.tables.ConnectionLogs;

/**
 * Copies one stored log row into a view model; the row's debug log id becomes the log id.
 */
class ConnLogsDataResToViewDataConverter implements ModelConverter<ConnectionLogs, ConnectionLogModel> {

    @Nullable
    @Override
    public ConnectionLogModel convert(@Nullable ConnectionLogs source) {
        // A null row gives null rather than an empty model, so callers of convert must handle null
        // entries.
        if (source == null) {
            return null;
        }
        // Each call builds a new model, so no state is shared between conversions.
        ConnectionLogModel model = new ConnectionLogModel();
        model.setTime(source.getTimeOfConnection());
        model.setStatus(source.getStatus());
        model.setServer(source.getServer());
        model.setPort(source.getPort());
        model.setIpAddr(source.getIpAddr());
        model.setNasEntryId(source.getNasEntryId());
        model.setType(source.getType());
        model.setNasName(source.getNasName());
        model.setSessionId(source.getSessionId());
        model.setLogId(source.getDebugLogId());
        return model;
    }
}
