/*
 * Callback that receives the per-host country results, keyed by each requested IP address or
 * domain name.
 */
package com.zendavel.qvpn.api.multclrequests;

import android.support.annotation.NonNull;

import java.util.HashMap;

public interface ApiMultCountryLatLongReceiver {
    void onLatLongResponse(@NonNull HashMap<String,CountryResponseModel> response);
}
