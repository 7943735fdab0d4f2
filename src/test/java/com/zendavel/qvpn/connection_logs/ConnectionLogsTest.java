/*
 * Checks how ConnectionLogsDbManager stores, queries, times, renames and prunes the rows that
 * QnapLog writes. Each test starts with the log table emptied. One test writes a two-row session
 * for NAS 4 and one row for NAS 5 under the same session number, then reads that session back. The
 * other test writes one row before and one row after the do-not-save preference is set, then
 * prunes.
 */
package com.zendavel.qvpn.connection_logs;

import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.storage.database.tables.ConnectionLogs;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLogsTest {

    @Before
    public void clearLogs() {
        ConnectionLogsDbManager.removeDebugLogs();
    }

    @Test
    public void sessionRowsTellConnectFromDisconnect() {
        int session = ConnectionLogsDbManager.getNextSessionId(4);
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_12_CONNECT_SUCCESS, 4, session,
                "office", "QTH", "192.0.2.10", "443", "unknown");
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_18_DISCONNECT_MANUALLY, 4, session,
                "office", "1000", "1", "1", "1", "1");
        // Same session number but another NAS, so the session query below has to leave this row
        // out.
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_12_CONNECT_SUCCESS, 5, session, "home");

        RealmResults<ConnectionLogs> rows = ConnectionLogsDbManager.getConnectionLogsFromSessionId(4, session);
        assertEquals(2, rows.size());
        // The session's rows come back in the order they were written.
        assertEquals(1, rows.get(0).getDebugLogId());
        assertEquals(2, rows.get(1).getDebugLogId());
        assertEquals("office", rows.get(1).getNasName());
        assertTrue(rows.get(0).getStatus().contains("office"));
        Realm.getDefaultInstance().beginTransaction();
        // Setting the first row 65000 ms before the second makes the session last 65 s, which
        // calcDuration gives as 1m 5s.
        rows.get(0).setTimeOfConnection(rows.get(1).getTimeOfConnection() - 65000);
        Realm.getDefaultInstance().commitTransaction();
        assertEquals("1m 5s", ConnectionLogsTimeHelper.calcDuration(4, session).trim());
        // Once a session has rows, the next id for NAS 4 is one higher.
        assertEquals(session + 1, ConnectionLogsDbManager.getNextSessionId(4));

        ConnectionLogsDbManager.updateConnectionLog(4, "branch office");
        // The rename shows up in results that were fetched earlier, because Realm query results
        // are live.
        assertEquals("branch office", rows.get(0).getNasName());
    }

    @Test
    public void rowsRecordedWhileNotSavingAreRemoved() {
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_39_NAS_ADDED, "kept");
        // Rows written after this preference is set are the ones that removeConnLogsNotToBeSaved
        // deletes.
        com.zendavel.storage.sharedpreferences.SharedPrefManager.setPreferenceValue(
                BaseApplication.mContext, "PREFERENCE_DONT_SAVE_LOGS", true);
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_39_NAS_ADDED, "dropped");
        ConnectionLogsDbManager.removeConnLogsNotToBeSaved();
        RealmResults<ConnectionLogs> rows = Realm.getDefaultInstance().where(ConnectionLogs.class).findAll();
        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).getNasName());
    }
}
