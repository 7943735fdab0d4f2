/*
 * Carries the protocol settings, address and credentials for a NAS login. The constructor sets
 * every value once, and the getters read them back.
 */
package com.zendavel.qvpn.api.nas.nas_local_connect;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Request model for NAS connection request.
 */

public class ReqNasLoginModel {

    /**
     * Source of the protocol string and port. Unlike the other fields, it has no SerializedName.
     */
    private ReqNasInfo mProtocolProperties;

    @SerializedName("ipaddress")
    private String mIpAddr;

    @SerializedName("user")
    private String mUser;

    @SerializedName("pwd")
    private String mPassword;

    /**
     * Stores each value as given. Null or empty strings are not rejected.
     */
    public ReqNasLoginModel(ReqNasInfo protocolProperties,
                            String ipAddr, String user, String password) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mUser = user;
        mPassword = password;
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }
}
