package com.zendavel.qvpn.api.multclrequests;

/**
 * What a lookup asks for: the country of an address, or its latency.
 */
public enum CountryLatencyEnum {
    COUNTRY,
    LATENCY
}
