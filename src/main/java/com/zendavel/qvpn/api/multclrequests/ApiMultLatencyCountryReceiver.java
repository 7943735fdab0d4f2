/*
 * Callback that receives one string result per requested host, keyed by that IP address or domain.
 */
package com.zendavel.qvpn.api.multclrequests;

import android.support.annotation.NonNull;

import java.util.HashMap;

public interface ApiMultLatencyCountryReceiver {
    void onResponse(@NonNull HashMap<String,String> response);
}
