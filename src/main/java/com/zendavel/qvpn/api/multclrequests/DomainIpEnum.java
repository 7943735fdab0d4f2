/*
 * Two constants, IP and DOMAIN, with ordinals 0 and 1 in that order.
 */
package com.zendavel.qvpn.api.multclrequests;

public enum DomainIpEnum {
    IP,
    DOMAIN
}
