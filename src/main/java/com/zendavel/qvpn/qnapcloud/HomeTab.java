/*
 * Lists the two tabs, one constant for each.
 */
package com.zendavel.qvpn.qnapcloud;

public enum HomeTab {
    MY_QNAP_CLOUD,
    SAVED_PROFILES;
}
