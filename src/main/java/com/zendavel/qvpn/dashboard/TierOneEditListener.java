package com.zendavel.qvpn.dashboard;

/**
 * Called when the edit icon of the tier-one NAS is tapped.
 */
public interface TierOneEditListener {
    void onClickTierOneEdit();
}
