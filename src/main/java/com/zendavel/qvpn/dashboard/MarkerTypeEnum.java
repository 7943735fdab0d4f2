package com.zendavel.qvpn.dashboard;

/**
 * The markers the dashboard map shows.
 */
public enum MarkerTypeEnum {
    TIER_ONE,
    TIER_TWO,
    MY_DEVICE
}
