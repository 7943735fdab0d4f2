package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;

/**
 * Result of one disable (disconnect) request, with the row it was sent for.
 */
interface DisableTier2TunnelListener {

    void onResponseDisableTunnel(ResEnableDisableTierTwoTunnelModel responseModel, AvailableNetworkListModel model);

    void onErrorDisableTunnel(int resolve);
}
