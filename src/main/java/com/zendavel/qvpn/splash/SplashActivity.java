package com.zendavel.qvpn.splash;

import android.support.v7.app.AppCompatActivity;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The app's first screen. Also makes the device MAC address the QTH tunnel reports when none is
 * stored.
 */
public class SplashActivity extends AppCompatActivity {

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
