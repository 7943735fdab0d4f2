/*
 * Stateless request model that fills the request type slot of DeviceCountryApiRequest.
 */
package com.zendavel.qvpn.api.nas.device_country;

public class ReqDeviceCountryModel {

    public ReqDeviceCountryModel(){

    }
}
