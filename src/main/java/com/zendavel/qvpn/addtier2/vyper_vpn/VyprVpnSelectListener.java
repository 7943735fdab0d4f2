package com.zendavel.qvpn.addtier2.vyper_vpn;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;

/**
 * Called with the server the user picked from the list.
 */
interface VyprVpnSelectListener {

    void onSelectVyprVpnServer(Server server);
}
