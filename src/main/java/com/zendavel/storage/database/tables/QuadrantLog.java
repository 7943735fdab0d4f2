/*
 * Holds aggregate figures for one quadrant in Realm, keyed by a long quadrantKey: average receive
 * and transmit speeds and a NAS count. SpeedLog rows link to one of these records through their
 * quadrant field.
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class QuadrantLog extends RealmObject {
    /**
     * Names for Realm queries. The two speed constants hold the rx and tx field names, not their
     * own constant names.
     */
    public interface ColumnNames {
        public static final String QUADRANT_KEY = "quadrantKey";
        public static final String AVG_DOWNLOAD_SPEED = "rxAvgSpeed";
        public static final String AVG_UPLOAD_SPEED = "txAvgSpeed";
        public static final String NAS_COUNT = "nasCount";
    }

    /**
     * Unique key. SpeedLog queries reach it through the link path quadrant.quadrantKey.
     */
    @PrimaryKey
    private long quadrantKey;

    private float rxAvgSpeed;
    private float txAvgSpeed;
    private int nasCount;

    public QuadrantLog() {

    }

    public long getQuadrantKey() {
        return quadrantKey;
    }

    public void setQuadrantKey(long quadrantKey) {
        this.quadrantKey = quadrantKey;
    }

    public float getRxAvgSpeed() {
        return rxAvgSpeed;
    }

    public void setRxAvgSpeed(float rxAvgSpeed) {
        this.rxAvgSpeed = rxAvgSpeed;
    }

    public float getTxAvgSpeed() {
        return txAvgSpeed;
    }

    public void setTxAvgSpeed(float txAvgSpeed) {
        this.txAvgSpeed = txAvgSpeed;
    }

    public int getNasCount() {
        return nasCount;
    }

    public void setNasCount(int nasCount) {
        this.nasCount = nasCount;
    }
}
