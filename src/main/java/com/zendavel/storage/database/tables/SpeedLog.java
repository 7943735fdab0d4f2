/*
 * Records one speed measurement in Realm: the NAS entry it came from (id, name, IP address,
 * country), two timestamps, a VPN type, average receive and transmit speeds, and an optional link
 * to the QuadrantLog aggregate it belongs to. The class has no primary key, so any number of rows
 * may hold the same values. toString gives a fixed marker in place of a missing NAS name.
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;

public class SpeedLog extends RealmObject {

    /**
     * Marker text that toString returns when nasName is null; compare against this constant rather
     * than a literal copy.
     */
    public static final String NAS_ENTRY_NAME_FOR_ALL = "#$NAS_ENTRY_NAME_FOR_ALL$#";

    public interface ColumnNames {
        public static final String TIME_STAMP_OF_CONNECTION = "timeStampOfConnection";
        public static final String NAS_ENTRY_ID = "nasEntryId";
        public static final String NAS_NAME = "nasName";
        public static final String IP_ADDR = "ipAddr";
        public static final String NAS_COUNTRY = "nasCountry";
        public static final String TIME_STAMP = "timeStamp";
        public static final String AVG_DOWNLOAD_SPEED = "rxAvgSpeed";
        public static final String AVG_UPLOAD_SPEED = "txAvgSpeed";
        public static final String VPN_TYPE = "vpnType";
        public static final String QUADRANT = "quadrant";
        /**
         * Dotted link path: a query on this name filters SpeedLog rows by the primary key of the
         * linked QuadrantLog.
         */
        public static final String QUADRANT_KEY = "quadrant.quadrantKey";
    }

    private long timeStampOfConnection;
    private int nasEntryId;
    private String nasName;
    private String ipAddr;
    private String nasCountry;
    private long timeStamp;
    private int vpnType;

    /**
     * Realm link to a QuadrantLog row, or null when none is set; many SpeedLog rows may link to
     * the same quadrant.
     */
    private QuadrantLog quadrant;

    private float rxAvgSpeed;
    private float txAvgSpeed;

    public SpeedLog() {

    }

    public int getNasEntryId() {
        return nasEntryId;
    }

    public String getNasName() {
        return nasName;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getNasCountry() {
        return nasCountry;
    }

    public int getVpnType() {
        return vpnType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getTimeStampOfConnection() {
        return timeStampOfConnection;
    }

    public float getRxAvgSpeed() {
        return rxAvgSpeed;
    }

    public float getTxAvgSpeed() {
        return txAvgSpeed;
    }

    public void setNasEntryId(int nasEntryId) {
        this.nasEntryId = nasEntryId;
    }

    public void setNasName(String nasName) {
        this.nasName = nasName;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setNasCountry(String nasCountry) {
        this.nasCountry = nasCountry;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimeStampOfConnection(long timeStampOfConnection) {
        this.timeStampOfConnection = timeStampOfConnection;
    }

    public void setRxAvgSpeed(float rxAvgSpeed) {
        this.rxAvgSpeed = rxAvgSpeed;
    }

    public void setTxAvgSpeed(float txAvgSpeed) {
        this.txAvgSpeed = txAvgSpeed;
    }

    public QuadrantLog getQuadrant() {
        return quadrant;
    }

    public void setQuadrant(QuadrantLog quadrant) {
        this.quadrant = quadrant;
    }

    /**
     * For example, a row whose nasName is "NAS1" returns "NAS1", and a row whose nasName is null
     * returns NAS_ENTRY_NAME_FOR_ALL.
     */
    @Override
    public final String toString() {
        return this.nasName == null ? NAS_ENTRY_NAME_FOR_ALL : this.nasName;
    }
}
