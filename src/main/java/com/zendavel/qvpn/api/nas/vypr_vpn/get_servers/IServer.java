package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

/**
 * A VPN server the NAS can be pointed at: its host and the name shown for it.
 */
public interface IServer {

    String getHostname();

    String getName();
}
