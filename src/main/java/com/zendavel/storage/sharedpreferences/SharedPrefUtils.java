package com.zendavel.storage.sharedpreferences;

import android.content.Context;

/**
 * Settings read in more than one place.
 */
public final class SharedPrefUtils {

    private SharedPrefUtils() {
    }

    /**
     * The DNS server chosen for the tunnel, or null for the default one.
     */
    public static String getDns(Context context) {
        return SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DNS", (String) null);
    }
}
