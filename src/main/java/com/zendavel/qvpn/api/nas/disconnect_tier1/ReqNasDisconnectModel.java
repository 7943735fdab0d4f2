/*
 * Holds the values a NAS disconnect request sends: protocol settings, address, session id and a
 * logout flag. The two constructors differ only in whether the flag is given, and the shorter one
 * fills it in.
 */
package com.zendavel.qvpn.api.nas.disconnect_tier1;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Request model for disconnecting from a NAS.
 */

public class ReqNasDisconnectModel {

    /**
     * Supplies both protocol and port to the request. Unlike the other fields, it has no
     * SerializedName.
     */
    private ReqNasInfo mProtocolProperties;

    @SerializedName("ipaddress")
    private String mIpAddr;

    @SerializedName("sid")
    private String mAuthSid;

    // 1 - to logout, 0 - to stay logged in.
    @SerializedName("logout")
    private int mLogout;

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getAuthSid() {
        return mAuthSid;
    }

    public int getLogout() {
        return mLogout;
    }

    /**
     * Stores logout exactly as given. No check keeps it to 0 or 1.
     */
    public ReqNasDisconnectModel(ReqNasInfo protocolProperties,
                                 String ipAddr, String sid,int logout) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mAuthSid = sid;
        mLogout = logout;
    }
    /**
     * To end the disconnect without logging out, use the four-argument constructor with 0.
     */
    public ReqNasDisconnectModel(ReqNasInfo protocolProperties,
                                 String ipAddr, String sid) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mAuthSid = sid;
        mLogout = 1; // logout by default
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }
}
