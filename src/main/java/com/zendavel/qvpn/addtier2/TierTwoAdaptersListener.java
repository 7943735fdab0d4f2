/*
 * Receives the adapters result paired with the tunnels model given to the callback, or only that
 * tunnels model when the adapters request failed.
 */
package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ResTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;

interface TierTwoAdaptersListener {

    void onReceiveTier2Adapters(ResTierTwoAdaptersModel responseModel, ResTierTwoTunnelsModel resTierTwoTunnelsModel);

    void onErrorTier2Adapters(ResTierTwoTunnelsModel resTierTwoTunnelsModel);
}
