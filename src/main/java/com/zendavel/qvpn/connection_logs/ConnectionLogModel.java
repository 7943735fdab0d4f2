/*
 * Mutable holder for one connection log entry after conversion from storage, with a getter and
 * setter per field and no checks or derived values. A field that is never set keeps its Java
 * default: 0 for numbers and null for strings.
 */
package com.zendavel.qvpn.connection_logs;

public class ConnectionLogModel
{
    private long mTime;
    private String mStatus;
    private String mServer;
    /**
     * Port is kept as a String, so no parsing or range check happens here.
     */
    private String mPort;
    private String mIpAddr;
    private int mNasEntryId;
    private int mType;
    private String mNasName;
    private int mSessionId;
    private int mLogId;

    public long getTime()
    {
        return mTime;
    }

    public void setTime(long time)
    {
        this.mTime = time;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public void setStatus(String status)
    {
        this.mStatus = status;
    }

    public String getServer()
    {
        return mServer;
    }

    public void setServer(String server)
    {
        this.mServer = server;
    }

    public String getPort()
    {
        return mPort;
    }

    public void setPort(String port)
    {
        this.mPort = port;
    }

    public String getIpAddr()
    {
        return mIpAddr;
    }

    public void setIpAddr(String ipAddr)
    {
        this.mIpAddr = ipAddr;
    }

    public int getNasEntryId()
    {
        return mNasEntryId;
    }

    /**
     * The parameter name differs from the field, but this writes the same value getNasEntryId
     * returns.
     */
    public void setNasEntryId(int nasId)
    {
        this.mNasEntryId = nasId;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public String getNasName()
    {
        return mNasName;
    }

    public void setNasName(String nasName)
    {
        this.mNasName = nasName;
    }

    public int getSessionId()
    {
        return mSessionId;
    }

    public void setSessionId(int sessionId)
    {
        this.mSessionId = sessionId;
    }

    public int getLogId()
    {
        return mLogId;
    }

    public void setLogId(int logId)
    {
        this.mLogId = logId;
    }
}
