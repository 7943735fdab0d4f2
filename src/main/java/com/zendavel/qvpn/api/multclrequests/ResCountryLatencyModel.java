/*
 * A Gson target with no setters; Gson fills each field by reflection from the JSON key named in
 * its annotation.
 */
package com.zendavel.qvpn.api.multclrequests;

import com.google.gson.annotations.SerializedName;

/**
 * Geo-IP reply for one address. The coordinates are boxed, so they are null when absent.
 */
public class ResCountryLatencyModel {

    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    /**
     * Latency is kept as the JSON text, not parsed to a number.
     */
    @SerializedName("latency")
    private String latency;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getLatency() {
        return latency;
    }
}
