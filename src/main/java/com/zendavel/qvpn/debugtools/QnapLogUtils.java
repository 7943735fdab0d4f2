package com.zendavel.qvpn.debugtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device details written into the logs.
 */
public final class QnapLogUtils {

    private static final String UNKNOWN_IP = "unknown";

    private QnapLogUtils() {
    }

    /**
     * The first IPv4 address of an active, non-loopback interface, leaving out VPN interfaces
     * (tun*, ppp*). Returns "unknown" when there is no network or no such address.
     */
    public static String getClientIP(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return UNKNOWN_IP;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback() || ni.getName().startsWith("tun") || ni.getName().startsWith("ppp")) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Listing interfaces can fail (SocketException, or null on some devices).
        }
        return UNKNOWN_IP;
    }

    /**
     * For example "Google Pixel 3, Android 9".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
