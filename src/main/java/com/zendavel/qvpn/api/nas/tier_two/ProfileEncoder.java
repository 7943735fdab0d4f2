/*
 * Percent-encodes and decodes profile names with Android's Uri helpers; the add and edit requests
 * encode names before sending.
 */
package com.zendavel.qvpn.api.nas.tier_two;

import android.net.Uri;

public class ProfileEncoder {

    public static String encodeProfileName(String name) {
        return Uri.encode(name);
    }

    public static String decodeProfileName(String name) {
        return Uri.decode(name);
    }

}
