/*
 * A single callback signalling that the tier-1 connected UI was created.
 */
package com.zendavel.qvpn.dashboard.fragments;

public interface TierOneUiCreatedCallback {
    void onTier1ConnectedUiCreated();
}
