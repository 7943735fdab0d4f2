/*
 * Carries the session id, NAS address, protocol settings and VyprVPN account credentials for the
 * server-list request. Values are set once by the constructor and exposed only through getters.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Http request parameter used to get vyprvpn server list
 */
public class ReqVyprVpnServersModel {
    @SerializedName("sid")
    private String mSid;
    @SerializedName("ipaddress")
    private String mIpAddr;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("password")
    private String mPassword;
    private ReqNasInfo mProtocolProperties;

    /**
     * Order is protocol settings, ipAddr, sid, username, password. Every argument after the first
     * is a String, so a positional mix-up is not caught by the compiler.
     */
    public ReqVyprVpnServersModel(ReqNasInfo protocolProperties, String ipAddr, String sid, String username, String password) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
        mUsername =username;
        mPassword =password;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    /**
     * Returns the value stored under the sid key, which the server-list call sends as its session
     * id.
     */
    public String getAuthSid() {
        return mSid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
