/*
 * Null-tolerant trim helpers: null stays null, and null or whitespace-only text counts as empty.
 */
package com.zendavel.qvpn.utils;

import android.support.annotation.Nullable;

public final class QnapTextUtils {

    @Nullable
    public static String trim(@Nullable String val) {
        return val == null ? null : val.trim();
    }

    public static boolean isTrimmedEmpty(@Nullable String val) {
        return val == null || val.trim().isEmpty();
    }
}
