package com.zendavel.qvpn.dashboard.fragments;

/**
 * Implemented by the activity hosting the topology fragments; opens the surrounding NAS lists.
 */
public interface DashboardActionListener {

    void onGetTier1SurroundingClicked();

    void onGetTier2SurroundingClicked();
}
