package com.zendavel.qvpn.notification;

import android.text.TextUtils;

/**
 * Text of the connection notification.
 */
public final class NotificationsHelper {

    private NotificationsHelper() {
    }

    /**
     * Example: "Connected to", "Office NAS", "Germany" gives "Connected to Office NAS (Germany)";
     * a blank country is left out.
     */
    public static String getNotificationText(String status, String nasName, String country) {
        String text = status + " " + (nasName == null ? "" : nasName);
        return TextUtils.isEmpty(country) ? text.trim() : text.trim() + " (" + country + ")";
    }
}
