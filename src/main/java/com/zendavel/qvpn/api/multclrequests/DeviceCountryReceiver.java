/*
 * Callback that receives the country lookup result for the device's own address.
 */
package com.zendavel.qvpn.api.multclrequests;

public interface DeviceCountryReceiver {
    void onReceiveDeviceCountry(ResCountryLatencyModel country);
}
