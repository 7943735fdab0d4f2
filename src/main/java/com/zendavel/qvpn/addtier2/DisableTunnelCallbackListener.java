/*
 * Reports a finished disable run with the row it concerned; the error callback carries no message
 * or code.
 */
package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;

/**
 * Outcome of a DisableTunnelManager run.
 */
interface DisableTunnelCallbackListener {

    void onDisableTunnel(ResEnableDisableTierTwoTunnelModel responseModel, AvailableNetworkListModel model);

    void onErrorDisablingTunnel();
}
