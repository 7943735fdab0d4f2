package com.zendavel.qvpn.dashboard.fragments;

import com.zendavel.qvpn.dashboard.SelectedNasEnum;

/**
 * Called when a NAS of the topology is selected, with its position and name.
 */
public interface SelectedNasListener {
    void onClickNas(SelectedNasEnum selectedNasEnum, String nasName);
}
