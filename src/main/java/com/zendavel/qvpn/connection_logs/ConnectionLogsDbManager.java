package com.zendavel.qvpn.connection_logs;

import com.zendavel.storage.database.tables.ConnectionLogs;

import android.support.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm db helper class for the connection logs that QnapLog.q records.
 */
public final class ConnectionLogsDbManager {

    /**
     * The highest session id stored for the NAS plus one; 1 when the NAS has no session yet.
     */
    public static int getNextSessionId(final int nasId) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            final Number max = realm
                    .where(ConnectionLogs.class)
                    .equalTo(ConnectionLogs.ColumnNames.NAS_ENTRY_ID, nasId)
                    .max(ConnectionLogs.ColumnNames.SESSION_ID);
            return Math.max(max == null ? 0 : max.intValue(), 0) + 1;
        } finally {
            realm.close();
        }
    }

    /**
     * Gives every row of the NAS the new NAS name.
     */
    public static void updateConnectionLog(final int nasId, final String nasName) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            for (ConnectionLogs connectionLog : realm.where(ConnectionLogs.class)
                    .equalTo(ConnectionLogs.ColumnNames.NAS_ENTRY_ID, nasId)
                    .findAll()) {
                connectionLog.setNasName(nasName);
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * The rows of one session of the NAS, oldest first.
     */
    public static RealmResults<ConnectionLogs> getConnectionLogsFromSessionId(final int nasId, final int sessionId) {
        return Realm.getDefaultInstance()
                .where(ConnectionLogs.class)
                .equalTo(ConnectionLogs.ColumnNames.NAS_ENTRY_ID, nasId)
                .equalTo(ConnectionLogs.ColumnNames.SESSION_ID, sessionId)
                .findAllSorted(ConnectionLogs.ColumnNames.TIME_OF_CONNECTION, Sort.ASCENDING);
    }

    /**
     * Deletes the rows recorded while "don't save connection logs" was on.
     */
    public static void removeConnLogsNotToBeSaved() {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.where(ConnectionLogs.class)
                .equalTo(ConnectionLogs.ColumnNames.SAVE_CONN_LOGS, false)
                .findAll()
                .deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Deletes every row; called when the user clears all logs in the log settings.
     */
    public static void removeDebugLogs() {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.delete(ConnectionLogs.class);
        realm.commitTransaction();
    }

    /**
     * The rows since the given time, newest first; only those of the NAS name and of the VPN type
     * (position) when they are given.
     */
    public static RealmResults<ConnectionLogs> getConnectionLogs(@Nullable final String nasName,
                                                                 @Nullable final Integer vpnType,
                                                                 final long sinceTimeInMillis) {
        final RealmQuery<ConnectionLogs> query = Realm.getDefaultInstance()
                .where(ConnectionLogs.class)
                .greaterThanOrEqualTo(ConnectionLogs.ColumnNames.TIME_OF_CONNECTION, sinceTimeInMillis);
        if (nasName != null) {
            query.equalTo(ConnectionLogs.ColumnNames.NAS_NAME, nasName);
        }
        if (vpnType != null) {
            query.equalTo(ConnectionLogs.ColumnNames.TYPE, vpnType);
        }
        return query.findAllSorted(ConnectionLogs.ColumnNames.TIME_OF_CONNECTION, Sort.DESCENDING);
    }

    /**
     * The NAS names found in the rows, each once.
     */
    public static String[] getNasNames() {
        final List<String> names = new ArrayList<>();
        final Realm realm = Realm.getDefaultInstance();
        try {
            for (ConnectionLogs connectionLog : realm.where(ConnectionLogs.class)
                    .distinct(ConnectionLogs.ColumnNames.NAS_NAME)) {
                if (connectionLog.getNasName() != null) {
                    names.add(connectionLog.getNasName());
                }
            }
        } finally {
            realm.close();
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Deletes the rows old enough to go (see ConnectionLogsTimeHelper.isEntryEligibleToBeDeleted).
     */
    public static void removeOldConnectionLogs() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            for (ConnectionLogs connectionLog : realm.where(ConnectionLogs.class).findAll()) {
                if (ConnectionLogsTimeHelper.isEntryEligibleToBeDeleted(connectionLog.getTimeOfConnection())) {
                    connectionLog.deleteFromRealm();
                }
            }
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
