package com.zendavel.qvpn.speedgraph.utils;

import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.QuadrantLog;
import com.zendavel.storage.database.tables.SpeedLog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.concurrent.TimeUnit;

/**
 * Realm helper for the speed history. Time is cut into 5-minute quadrants, numbered from the epoch,
 * so consecutive quadrants have consecutive keys. Each {@link SpeedLog} row is one average of a VPN
 * connection's speeds (bytes per second), linked to the {@link QuadrantLog} of the time it was
 * written; the quadrant holds the average over all rows in it.
 */
public final class SpeedLogsDbManager {

    private static final long QUADRANT_LENGTH = TimeUnit.MINUTES.toMillis(5);

    private SpeedLogsDbManager() {
    }

    public static long getQuadrantKeyForTime(long timeInMillis) {
        return timeInMillis / QUADRANT_LENGTH;
    }

    /** The start time of the quadrant. */
    public static long getTimeFromQuadrantKey(long quadrantKey) {
        return quadrantKey * QUADRANT_LENGTH;
    }

    /**
     * Stores the averages of the connection made at timeOfConnection to the NAS, now, with the
     * NAS's name, address, country and VPN type, and updates the averages of the current quadrant.
     */
    public static void insertAverage(int nasId, long timeOfConnection, long avgRxSpeed, long avgTxSpeed) {
        final long now = System.currentTimeMillis();
        final long quadrantKey = getQuadrantKeyForTime(now);
        final Realm realm = Realm.getDefaultInstance();
        final NasEntry nasEntry = realm.where(NasEntry.class).equalTo(NasEntry.ColumnNames.ID, nasId).findFirst();

        realm.beginTransaction();
        QuadrantLog quadrant = realm.where(QuadrantLog.class)
                .equalTo(QuadrantLog.ColumnNames.QUADRANT_KEY, quadrantKey).findFirst();
        if (quadrant == null) {
            quadrant = realm.createObject(QuadrantLog.class, quadrantKey);
        }

        final SpeedLog speedLog = new SpeedLog();
        speedLog.setNasEntryId(nasId);
        speedLog.setTimeStampOfConnection(timeOfConnection);
        speedLog.setTimeStamp(now);
        speedLog.setRxAvgSpeed(avgRxSpeed);
        speedLog.setTxAvgSpeed(avgTxSpeed);
        speedLog.setQuadrant(quadrant);
        if (nasEntry != null) {
            speedLog.setNasName(nasEntry.getName());
            speedLog.setIpAddr(nasEntry.getIpAddress());
            speedLog.setNasCountry(nasEntry.getCountryName());
            if (nasEntry.getNasEntryType() != null) {
                speedLog.setVpnType(nasEntry.getNasEntryType().getVpnType());
            }
        }
        realm.insert(speedLog);

        final RealmResults<SpeedLog> logsOfQuadrant = realm.where(SpeedLog.class)
                .equalTo(SpeedLog.ColumnNames.QUADRANT_KEY, quadrantKey).findAll();
        quadrant.setRxAvgSpeed((float) logsOfQuadrant.average(SpeedLog.ColumnNames.AVG_DOWNLOAD_SPEED));
        quadrant.setTxAvgSpeed((float) logsOfQuadrant.average(SpeedLog.ColumnNames.AVG_UPLOAD_SPEED));
        quadrant.setNasCount(realm.where(SpeedLog.class).equalTo(SpeedLog.ColumnNames.QUADRANT_KEY, quadrantKey)
                .distinct(SpeedLog.ColumnNames.NAS_NAME).size());
        realm.commitTransaction();
        realm.close();
    }

    public static long getTotalTxBytesForConnection(long timeOfConnection) {
        return getTotalBytes(timeOfConnection, true);
    }

    public static long getTotalRxBytesForConnection(long timeOfConnection) {
        return getTotalBytes(timeOfConnection, false);
    }

    /** Bytes per second over the connection's stored time; 0 when nothing is stored. */
    public static long getAvgTxSpeedForConnection(long timeOfConnection) {
        return getAvgSpeed(timeOfConnection, true);
    }

    public static long getAvgRxSpeedForConnection(long timeOfConnection) {
        return getAvgSpeed(timeOfConnection, false);
    }

    private static RealmResults<SpeedLog> getLogsOfConnection(Realm realm, long timeOfConnection) {
        return realm.where(SpeedLog.class)
                .equalTo(SpeedLog.ColumnNames.TIME_STAMP_OF_CONNECTION, timeOfConnection)
                .findAllSorted(SpeedLog.ColumnNames.TIME_STAMP, Sort.ASCENDING);
    }

    /**
     * Each row's average covers the time since the row before it (the first: since the connection
     * was made), so the bytes are the sum of average times that time.
     */
    private static long getTotalBytes(long timeOfConnection, boolean isTx) {
        double bytes = 0;
        long previousTime = timeOfConnection;
        final Realm realm = Realm.getDefaultInstance();
        for (SpeedLog speedLog : getLogsOfConnection(realm, timeOfConnection)) {
            final double speed = isTx ? speedLog.getTxAvgSpeed() : speedLog.getRxAvgSpeed();
            bytes += speed * Math.max(0, speedLog.getTimeStamp() - previousTime) / 1000;
            previousTime = speedLog.getTimeStamp();
        }
        realm.close();
        return (long) bytes;
    }

    private static long getAvgSpeed(long timeOfConnection, boolean isTx) {
        final Realm realm = Realm.getDefaultInstance();
        final RealmResults<SpeedLog> logs = getLogsOfConnection(realm, timeOfConnection);
        if (logs.isEmpty()) {
            realm.close();
            return 0;
        }
        final long duration = logs.get(logs.size() - 1).getTimeStamp() - timeOfConnection;
        realm.close();
        return duration <= 0 ? 0 : getTotalBytes(timeOfConnection, isTx) * 1000 / duration;
    }
}
