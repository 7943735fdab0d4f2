/*
 * Bundles what the ping request needs: protocol settings, session id, NAS address and the list of
 * servers. GetVyprVpnPingApiRequest pings those servers' hostnames one call at a time.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.ping;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;

import java.util.List;

/**
 * Http request parameter used to ping vypr vpn servers
 */
public class ReqVyprVpnPingModel {
    @SerializedName("sid")
    private String mSid;
    @SerializedName("ipaddress")
    private String mIpAddr;
    /**
     * Only each Server's hostname is used by the ping request; the list reference is stored as
     * given, not copied.
     */
    @SerializedName("host")
    private List<Server> ipAddrs;
    private ReqNasInfo mProtocolProperties;

    /**
     * sid comes before ipAddr here, the reverse of the other request models, so callers must
     * follow this order.
     */
    public ReqVyprVpnPingModel(ReqNasInfo protocolProperties, String sid, String ipAddr, List<Server> ipAddrs) {
        mProtocolProperties = protocolProperties;
        mSid = sid;
        mIpAddr = ipAddr;
        this.ipAddrs = ipAddrs;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getSid() {
        return mSid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public List<Server> getIpAddrs() {
        return ipAddrs;
    }
}
