package com.zendavel.qvpn.dashboard;

/**
 * Called when the tier-two position of the topology is tapped.
 */
public interface TierTwoClickListener {
    void onClickTierTwo();
}
