/*
 * Maps the two URL schemes to enum constants and back, offering a strict lookup, a lenient lookup
 * and a choice based on a security flag.
 */
package com.zendavel.qvpn.api.nas;

import android.support.annotation.NonNull;

public enum   ProtocolEnum {

    HTTP("http"),
    HTTPS("https");

    private final String mProtocol;

    ProtocolEnum(String mProtocol) {
        this.mProtocol = mProtocol;
    }

    public String getProtocol() {
        return mProtocol;
    }

    /**
     * Strict lookup, case-insensitive, so "HTTPS" gives HTTPS. Any other text, including an empty
     * string, throws IllegalArgumentException.
     */
    public static ProtocolEnum getFromString(@NonNull String protocol){
        if(protocol.equalsIgnoreCase(HTTP.getProtocol())){
            return HTTP;
        }else if(protocol.equalsIgnoreCase(HTTPS.getProtocol())){
            return HTTPS;
        }else {
            throw  new IllegalArgumentException("protocol: " + protocol + "is invalid");
        }
    }

    /**
     * Lenient lookup: it scans values() case-insensitively and returns null rather than throwing
     * when nothing matches.
     */
    public static ProtocolEnum getProtocolFromString(@NonNull String str) {
        ProtocolEnum protocolEnum = null;
        for (ProtocolEnum protocol : ProtocolEnum.values()) {
            if (protocol.getProtocol().equalsIgnoreCase(str)) {
                protocolEnum = protocol;
                break;
            }
        }
        return protocolEnum;
    }

    /**
     * Maps true to HTTPS and false to HTTP.
     */
    public static ProtocolEnum getProtocol(boolean isSecure){
        return isSecure? HTTPS : HTTP;
    }
}
