/*
 * Holds the fallback values the notification settings screen uses when nothing is stored yet:
 * persistent notification off, connect sound on, and PIN disabling on.
 */
package com.zendavel.qvpn.settings.notification;

public class DefaultNotificationSettings {
    private static final boolean DEFAULT_KEEP_NOTIFICATION = false;
    private static final boolean DEFAULT_KEEP_SOUND = true;
    private static final boolean DEFAULT_DISABLE_PIN = true;

    public static boolean getDefaultKeepNotification() {
        return DEFAULT_KEEP_NOTIFICATION;
    }
    public static boolean getDefaultKeepSound() {
        return DEFAULT_KEEP_SOUND;
    }
    public static boolean getDefaultDisablePin() { return DEFAULT_DISABLE_PIN; }
}
