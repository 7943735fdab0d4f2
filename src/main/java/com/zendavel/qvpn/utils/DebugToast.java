package com.zendavel.qvpn.utils;

import android.support.v4.app.FragmentActivity;

/**
 * Toast helper for debugging; currently shows nothing.
 */
public class DebugToast {

    /**
     * Has an empty body, so no toast is ever shown and every argument is ignored.
     */
    public static void show(FragmentActivity activity, String msg, final int length) {
    }
}
