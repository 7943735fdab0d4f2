package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;

/**
 * Receives one ping result per server: the server's host name with its latency.
 */
interface VyprVpnPingCallbackListener {

    void onReceivePingVyprVpnServers(Server server);

    void onErrorPingVyprVpnServers(@StringRes int resolve);
}
