package com.zendavel.qvpn.dashboard;

import android.app.Activity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows how long the VPN has been connected.
 */
public final class TimerHelper {

    private static final long ONE_SECOND = 1000;

    private TimerHelper() {
    }

    /**
     * "HH:MM:SS"; with isHoursHidden and no hours, "MM:SS".
     */
    public static String formatTime(long hours, long minutes, long seconds, boolean isHoursHidden) {
        if (isHoursHidden && hours == 0) {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Shows the connected time now and again every second while the view is on screen and the
     * activity lives.
     */
    public static void updateTimeConnected(final Activity activity, final TextView textView) {
        if (activity == null || textView == null || activity.isFinishing()) {
            return;
        }
        textView.setText(ConnectionInfo.getFormmatedTimeOfConnection());
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView.isAttachedToWindow()) {
                    updateTimeConnected(activity, textView);
                }
            }
        }, ONE_SECOND);
    }
}
