/*
 * Holds the values for a VyprVPN connect request: session id, NAS address, protocol settings, type
 * and index. All of them are fixed by the constructor and read only through getters.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.connect;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Http request parameter used to set connect to vypr vpn server
 */
public class ReqVyprVpnConnectModel {
    @SerializedName("sid")
    private String mSid;
    @SerializedName("ipaddress")
    private String mIpAddr;
    /**
     * The only field without a SerializedName; it supplies protocol and port rather than a named
     * parameter.
     */
    private ReqNasInfo mProtocolProperties;
    @SerializedName("type")
    private String mType;
    @SerializedName("index")
    private String mIndex;

    /**
     * Order is protocol settings, ipAddr, sid, type, index. Type and index are both Strings, so
     * passing them in swapped order compiles unnoticed.
     */
    public ReqVyprVpnConnectModel(ReqNasInfo protocolProperties, String ipAddr, String sid, String type,String index) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
        mType = type;
        mIndex = index;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getSid() {
        return mSid;
    }

    public String getType() {
        return mType;
    }

    public String getIndex() {
        return mIndex;
    }
}
