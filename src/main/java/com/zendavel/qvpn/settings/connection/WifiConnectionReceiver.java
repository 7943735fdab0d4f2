/*
 * Reacts to each broadcast by checking the currently active network. When that network is a
 * connected Wi-Fi network, it shows a long toast naming the network type and logs the current time
 * in milliseconds. Any other state, including having no active network, is ignored.
 */
package com.zendavel.qvpn.settings.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class WifiConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        final ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the check below handles.
        final NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Toast.makeText(context, "connected to : " + networkInfo.getTypeName(),
                        Toast.LENGTH_LONG).show();
                Log.d("WifiConnectionReceiver", String.valueOf(System.currentTimeMillis()));
            }
        }
    }
}
