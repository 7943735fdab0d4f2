/*
 * Carries the values the tunnel-removal request needs, set once by the constructor with no
 * setters. RemoveTierTwoTunnelApiRequest reads them through the getters and takes the protocol and
 * port from the ReqNasInfo.
 */
package com.zendavel.qvpn.api.nas.tier_two.remove_tunnel;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Http request parameter used to remove Tier two Tunnel
 */
public class ReqRemoveTierTwoTunnelModel {
    @SerializedName("sid")
    private String mSid;
    @SerializedName("ipaddress")
    private String mIpAddr;
    @SerializedName("index")
    private String mIndex;
    @SerializedName("type")
    private String mType;
    /**
     * Has no SerializedName, unlike the other fields; it supplies the protocol text and port that
     * the request passes to the API call.
     */
    private ReqNasInfo mProtocolProperties;

    /**
     * Argument order differs from field order: callers pass ipAddr, sid, type, index. The last
     * four are all Strings, so swapped arguments still compile.
     */
    public ReqRemoveTierTwoTunnelModel(ReqNasInfo protocolProperties, String ipAddr, String sid, String type, String index) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
        mIndex = index;
        mType = type;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getAuthSid() {
        return mSid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getType() {
        return mType;
    }

    public String getIndex() {
        return mIndex;
    }

}
