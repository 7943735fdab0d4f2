package com.zendavel.storage.database.utils;

import android.text.TextUtils;

import com.zendavel.storage.database.tables.NasProperties;

/**
 * Picks the ports a NAS is reached on. With auto-detect on, the LAN port is the one the NAS itself
 * reports for the chosen protocol, and the internet port of an imported NAS is its external port;
 * with auto-detect off both start from the default ports. A missing port falls back to the default.
 */
public final class PortHelper {

    private static final String DEFAULT_SECURE_PORT = "443";
    private static final String DEFAULT_NON_SECURE_PORT = "8080";

    private PortHelper() {
    }

    public static String getDefaultSecurePort() {
        return DEFAULT_SECURE_PORT;
    }

    public static String getDefaultNonSecurePort() {
        return DEFAULT_NON_SECURE_PORT;
    }

    /**
     * The port the app talks to: the user's LAN port when auto-detect is off and one was given,
     * else the NAS's own port for its protocol.
     */
    public static String getPortForNas(NasProperties nasProperties) {
        if (!nasProperties.isUseDPA() && !TextUtils.isEmpty(nasProperties.getUserSelectedLanPort())) {
            return nasProperties.getUserSelectedLanPort();
        }
        return pick(nasProperties.isUseSSL(), nasProperties.getServerSecurePort(),
                nasProperties.getServerNonSecurePort());
    }

    public static String getLanPort(NasTypeEnum nasType, boolean isSecure, boolean isAutoDetect,
                                    String nasSecurePort, String nasNonSecurePort,
                                    String externalSecurePort, String externalNonSecurePort) {
        if (!isAutoDetect) {
            return pick(isSecure, null, null);
        }
        return pick(isSecure, nasSecurePort, nasNonSecurePort);
    }

    public static String getInternetPort(NasTypeEnum nasType, boolean isSecure, boolean isAutoDetect,
                                         String nasSecurePort, String nasNonSecurePort,
                                         String externalSecurePort, String externalNonSecurePort) {
        if (isAutoDetect && nasType == NasTypeEnum.IMPORTED) {
            String externalPort = isSecure ? externalSecurePort : externalNonSecurePort;
            if (!TextUtils.isEmpty(externalPort)) {
                return externalPort;
            }
        }
        return getLanPort(nasType, isSecure, isAutoDetect, nasSecurePort, nasNonSecurePort,
                externalSecurePort, externalNonSecurePort);
    }

    private static String pick(boolean isSecure, String securePort, String nonSecurePort) {
        String port = isSecure ? securePort : nonSecurePort;
        if (TextUtils.isEmpty(port)) {
            return isSecure ? DEFAULT_SECURE_PORT : DEFAULT_NON_SECURE_PORT;
        }
        return port;
    }
}
