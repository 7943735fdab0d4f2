/*
 * Realm model for one connection log record. It holds a session id, the connection time, status,
 * type, address, server, port and NAS name, the owning NAS entry id, a debug log id and a save
 * flag. The fields are plain persisted values reached through unchecked getters and setters, and
 * ColumnNames lets queries name fields through constants.
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;

public class ConnectionLogs extends RealmObject {

    /**
     * A constant works in a query string only while it equals a field name; renaming a field means
     * changing its constant too.
     */
    public static final class ColumnNames {
        public static final String ID = "id";
        public static final String NAS_ENTRY_ID = "nasEntryId";
        public static final String SESSION_ID = "sessionId";
        public static final String TIME_OF_CONNECTION = "timeOfConnection";
        public static final String STATUS = "status";
        public static final String TYPE = "type";
        public static final String IP_ADDR = "ipAddr";
        public static final String SERVER = "server";
        public static final String PORT = "port";
        public static final String NAS_NAME = "nasName";
        public static final String DEBUG_LOG_ID = "debugLogId";
        public static final String SAVE_CONN_LOGS = "saveConnectionLogs";
    }

    /*
    Whether the connection logs should be saved
     */
    private boolean saveConnectionLogs;
    /**
     *  Identifies the session of the logs
     */
    private int sessionId;

    /**
     *  Used for mapping logs to a specific NAS Entry
     */
    @SuppressWarnings("unused")
    private int nasEntryId;

    /**
     *   When the connection was made
     */
    private long timeOfConnection;

    /**
     * Specify the connection status
     */
    private String status;

    /*
    Connection type
    */
    private int type;

    /*
    Public IP and VPN IP
    */
    private String ipAddr;

    /**
     * Server and port are both kept as text, so port holds whatever string the caller supplies,
     * with no numeric check.
     */
    private String server;

    private String port;

    /*
    NAS Name
    */
    private String nasName;
    /*
    Would have zero as default.
     */
    private int debugLogId;

    /**
     * The flag is stored on each log record, so each row carries its own value.
     */
    @SuppressWarnings({"unused", "NullableProblems"})
    public void setSaveConnectionLogs(boolean saveConnectionLogs) {
        this.saveConnectionLogs = saveConnectionLogs;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    @SuppressWarnings({"unused", "NullableProblems"})
    public int getNasEntryId() {
        return nasEntryId;
    }

    /**
     * Keeps the NasEntry id as a plain int rather than a Realm link, so nothing keeps it in step
     * if that entry is deleted or renumbered.
     */
    @SuppressWarnings("unused")
    public void setNasEntryId(int nasEntryId) {
        this.nasEntryId = nasEntryId;
    }

    public long getTimeOfConnection() {
        return timeOfConnection;
    }

    /*
        Timestamp of connection date in milliseconds
     */
    public void setTimeOfConnection(long timeOfConnection) {
        this.timeOfConnection = timeOfConnection;
    }

    @SuppressWarnings("unused")
    public String getStatus() {
        return status;
    }

    /**
     * Status is free text; any string, null included, is stored as given.
     */
    @SuppressWarnings({"unused", "NullableProblems"})
    public void setStatus(String status) {
        this.status = status;
    }

    @SuppressWarnings("unused")
    public int getType() {
        return type;
    }

    /**
     * Stored as a bare int with no range check.
     */
    @SuppressWarnings({"unused", "NullableProblems"})
    public void setType(int type) {
        this.type = type;
    }


    @SuppressWarnings("unused")
    public String getIpAddr() {
        return ipAddr;
    }


    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }


    @SuppressWarnings("unused")
    public String getServer() {
        return server;
    }

    @SuppressWarnings({"unused", "NullableProblems"})
    public void setServer(String server) {
        this.server = server;
    }


    @SuppressWarnings("unused")
    public String getPort() {
        return port;
    }

    /**
     * No format check is made, so any text, null included, is kept.
     */
    @SuppressWarnings({"unused", "NullableProblems"})
    public void setPort(String port) {
        this.port = port;
    }

    @SuppressWarnings("unused")
    public String getNasName() {
        return nasName;
    }

    @SuppressWarnings({"unused", "NullableProblems"})
    public void setNasName(String nasName) {
        this.nasName = nasName;
    }

    @SuppressWarnings("unused")
    public int getDebugLogId() {
        return debugLogId;
    }

    @SuppressWarnings("unused")
    public void setDebugLogId(int debugLogId) {
        this.debugLogId = debugLogId;
    }
}
