package com.zendavel.qvpn.dashboard;

/**
 * The NAS positions of the dashboard topology that can be selected.
 */
public enum SelectedNasEnum {
    MIDDLE_NAS,
    SURROUNDING_NAS_TIER_1,
    SURROUNDING_NAS_TIER_2,
    RIGHT_NAS
}
