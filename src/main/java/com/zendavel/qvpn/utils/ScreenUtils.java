/*
 * Hides the soft keyboard of the given activity by handing it to ResUtils.closeKeyboard.
 */
package com.zendavel.qvpn.utils;

import android.app.Activity;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static void hideKeyboard(Activity activity) {
        ResUtils.closeKeyboard(activity);
    }
}
