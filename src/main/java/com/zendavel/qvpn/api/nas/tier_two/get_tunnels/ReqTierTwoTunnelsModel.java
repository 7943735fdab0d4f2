/*
 * Carries what the tunnel-list request needs: the NAS protocol and port properties, the host
 * address and the session id.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_tunnels;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqTierTwoTunnelsModel {
    /**
     * Supplies the URL scheme and port and has no SerializedName.
     */
    private ReqNasInfo mProtocolProperties;

    @SerializedName("sid")
    private String mSid;
    @SerializedName("ipaddress")
    private String mIpAddr;

    public ReqTierTwoTunnelsModel(ReqNasInfo protocolProperties, String ipAddr, String sid) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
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
}
