package com.zendavel.qvpn.debugtools;

/**
 * Values the settings screens and the VPN managers fall back to when a preference was never saved.
 */
public final class DefaultConnectionSettings {

    private DefaultConnectionSettings() {
    }

    public static boolean getDefaultTunnelNotRespondingSettings() {
        return true;
    }

    public static boolean isDefaultRetryConnectionDisconnectedSettings() {
        return true;
    }

    public static boolean getDefaultConnectWhenWifiSettings() {
        return false;
    }

    public static boolean getDefaultConnectWhenAppStartsSettings() {
        return false;
    }

    public static boolean getDefaultConnectWhenSystemStartsSettings() {
        return false;
    }

    public static boolean getDefaultDontSaveConnectionLogsSettings() {
        return false;
    }

    /**
     * Debug logging in file is on until the user turns it off, so feedback mails carry logs.
     */
    public static boolean getDefaultEnableLogsValue() {
        return true;
    }
}
