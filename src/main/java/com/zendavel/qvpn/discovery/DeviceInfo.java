package com.zendavel.qvpn.discovery;

import android.text.TextUtils;

/**
 * The device's own country and position for this process, found once by GPS or the geo-IP lookup
 * and shared by the screens that place the device on the map or save a NAS on a private address.
 */
public final class DeviceInfo {
    public static String sDeviceCountryName;
    public static String sDeviceCountryCode;
    public static double sDeviceCountryLat;
    public static double sDeviceCountryLong;

    private DeviceInfo() {
    }

    public static void clearInfo() {
        setValues(null, null, 0, 0);
    }

    public static void setValues(String countryName, String countryCode, double latitude, double longitude) {
        sDeviceCountryName = countryName;
        sDeviceCountryCode = countryCode;
        sDeviceCountryLat = latitude;
        sDeviceCountryLong = longitude;
    }

    /** True until a country has been set. */
    public static boolean isValuesNotFetched() {
        return TextUtils.isEmpty(sDeviceCountryName);
    }
}
