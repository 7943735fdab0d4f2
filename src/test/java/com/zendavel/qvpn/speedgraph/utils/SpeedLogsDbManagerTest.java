/*
 * Checks the per-connection totals and averages in SpeedLogsDbManager. Rows are grouped by their
 * connection time, so a third row with a different connection time must not count. The timestamps
 * of the two rows that do count are rewritten after insertion, so the intervals are known.
 */
package com.zendavel.qvpn.speedgraph.utils;

import com.zendavel.storage.database.tables.QuadrantLog;
import com.zendavel.storage.database.tables.SpeedLog;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpeedLogsDbManagerTest {

    @Test
    public void totalsAndAveragesCoverOnlyTheConnectionsOwnRows() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SpeedLog.class);
        realm.delete(QuadrantLog.class);
        realm.commitTransaction();
        long connected = 1000000L;
        SpeedLogsDbManager.insertAverage(7, connected, 1000, 100);
        SpeedLogsDbManager.insertAverage(7, connected, 3000, 300);
        // One millisecond later is a different connection, and its large values would show in the
        // totals if it were counted.
        SpeedLogsDbManager.insertAverage(7, connected + 1, 9000, 900);
        // Rows written 10 s and 30 s after connecting: each average covers the time since the one before.
        RealmResults<SpeedLog> rows = realm.where(SpeedLog.class)
                .equalTo(SpeedLog.ColumnNames.TIME_STAMP_OF_CONNECTION, connected).findAll();
        realm.beginTransaction();
        rows.get(0).setTimeStamp(connected + 10000);
        rows.get(1).setTimeStamp(connected + 30000);
        realm.commitTransaction();

        // Each average is multiplied by the seconds since the row before: 1000 × 10 for the first
        // 10 s, plus 3000 × 20 for the next 20 s, gives 70,000.
        assertEquals(1000 * 10 + 3000 * 20, SpeedLogsDbManager.getTotalRxBytesForConnection(connected));
        assertEquals(100 * 10 + 300 * 20, SpeedLogsDbManager.getTotalTxBytesForConnection(connected));
        // The total is divided by the 30,000 ms since connecting, scaled to seconds: 70,000 × 1000
        // / 30,000 = 2,333 in integer division.
        assertEquals(70000 * 1000 / 30000, SpeedLogsDbManager.getAvgRxSpeedForConnection(connected));
        assertEquals(7000 * 1000 / 30000, SpeedLogsDbManager.getAvgTxSpeedForConnection(connected));
        // A connection with no rows gives 0 instead of dividing by zero.
        assertEquals(0, SpeedLogsDbManager.getAvgRxSpeedForConnection(connected + 2));
    }
}
