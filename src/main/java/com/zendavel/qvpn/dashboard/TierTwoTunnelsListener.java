package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;

/**
 * Result of the tier-two tunnel list request.
 */
public interface TierTwoTunnelsListener {

    void onReceiveTier2Tunnels(ResTierTwoTunnelsModel resTierTwoTunnelsModel);

    void onErrorTier2Tunnels(int error);
}
