package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A VyprVPN server; the ping call fills in its latency. Serializable, as it travels in an Intent.
 */
public class Server implements IServer, Serializable {

    @SerializedName("hostname")
    private String hostname;
    private String latency;

    @Override
    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Servers are shown by their host name.
     */
    @Override
    public String getName() {
        return hostname;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }

    public String getLatency() {
        return latency;
    }
}
