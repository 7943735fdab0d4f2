package com.zendavel.qvpn.location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

/**
 * Outcome of a device location request made through LocationUtils. Every call arrives on the main
 * thread. The country name and code come from the Geocoder.
 */
public interface LocationSettingsCallback {
    void onPlayServicesError();

    void onGoogleApiConnectSuccess();

    void onGoogleApiConnectError();

    /** A fresh fix from the updates started by setupLocationRequest. */
    void onLocationSettingsSuccess(LatLng latLng, String countryName, String countryCode);

    void onLocationSettingsResRequired(Status status);

    /** No location provider is on, no fix came in time, or the fix could not be placed in a country. */
    void onLocationSettingsError();

    void onPermissionsNotGranted();

    /** A recent fix the device already had. */
    void onFetchLocation(LatLng latLng, String countryName, String countryCode);
}
