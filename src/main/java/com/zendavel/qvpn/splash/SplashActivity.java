package com.zendavel.qvpn.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.qvpn.qnapcloud.QvpnDeviceClientActivity;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The app's first screen. Also makes the device MAC address the QTH tunnel reports when none is
 * stored.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Opens the home screen, or, with "connect when the app starts" on and a NAS connected
     * before, the dashboard connecting to that NAS.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean connectOnStart = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_CONNECT_WHEN_APP_STARTS",
                DefaultConnectionSettings.getDefaultConnectWhenAppStartsSettings());
        int lastNasId = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_LAST_CONNECTED_NAS_ID", -1);
        startActivity(connectOnStart && lastNasId != -1
                ? DashboardActivity.createIntentForConnectionAction(this, lastNasId, true)
                : QvpnDeviceClientActivity.createIntent(this));
        finish();
    }

    /**
     * A random unicast, locally administered address such as "02:1A:2B:3C:4D:5E".
     */
    public static String randomMACAddress() {
        byte[] mac = new byte[6];
        new SecureRandom().nextBytes(mac);
        mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
        StringBuilder address = new StringBuilder();
        for (byte part : mac) {
            address.append(address.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02X", part));
        }
        return address.toString();
    }
}
