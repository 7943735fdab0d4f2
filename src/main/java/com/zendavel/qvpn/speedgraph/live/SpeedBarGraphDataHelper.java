/*
 * Chooses one unit scale for speed labels from the graph's top value yMax, not from the value
 * being labelled, so every label drawn against the same yMax uses the same unit. The thresholds
 * are below 1024, below 1024*1024 and below 1024^3, and anything at or above the last falls
 * through to the largest unit. The value is divided by that unit's byte count and passed to a
 * string resource through ResUtils. getFormattedValue can pick a resource that carries the unit,
 * getSpeedOnly always uses the plain one, and getMetricOnly returns only the unit text for the
 * same thresholds.
 */
package com.zendavel.qvpn.speedgraph.live;

import android.content.Context;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public class SpeedBarGraphDataHelper {

    private static final int BYTES_IN_KB = 1024;
    private static final int BYTES_IN_MB = 1024 * BYTES_IN_KB;
    /**
     * 1024^3 = 1,073,741,824, which still fits in an int, so the comparisons with the float yMax
     * stay exact.
     */
    private static final int BYTES_IN_GB = 1024 * BYTES_IN_MB;

    /**
     * Example: with yMax 5,000,000 (at least 1,048,576 but below 1,073,741,824) and value
     * 2,097,152, the label is 2.0 formatted with formatted_mbps, or with unformatted_speed when
     * shouldAppendMetric is false.
     */
    public static String getFormattedValue(Context context, float value, float yMax, boolean shouldAppendMetric) {
        if (yMax < BYTES_IN_KB) {
            return getString(context, shouldAppendMetric ? R.string.formatted_bps : R.string.unformatted_speed, getYLabel(value, 1));
        } else if (yMax < BYTES_IN_MB) {
            return getString(context, shouldAppendMetric ? R.string.formatted_kbps : R.string.unformatted_speed, getYLabel(value, BYTES_IN_KB));
        } else if (yMax < BYTES_IN_GB) {
            return getString(context, shouldAppendMetric ? R.string.formatted_mbps : R.string.unformatted_speed, getYLabel(value, BYTES_IN_MB));
        }
        return getString(context, shouldAppendMetric ? R.string.formatted_gbps : R.string.unformatted_speed, getYLabel(value, BYTES_IN_GB));
    }

    /**
     * The long speed is widened to float before it is divided.
     */
    public static CharSequence getSpeedOnly(Context context, long speed, float yMax) {
        if (yMax < BYTES_IN_KB) {
            return getString(context, R.string.unformatted_speed, getYLabel(speed, 1));
        } else if (yMax < BYTES_IN_MB) {
            return getString(context, R.string.unformatted_speed, getYLabel(speed, BYTES_IN_KB));
        } else if (yMax < BYTES_IN_GB) {
            return getString(context, R.string.unformatted_speed, getYLabel(speed, BYTES_IN_MB));
        }
        return getString(context, R.string.unformatted_speed, getYLabel(speed, BYTES_IN_GB));
    }

    /**
     * Returns literal text rather than string resources, so it is not localised like the other two
     * methods.
     */
    public static String getMetricOnly(float yMax) {
        if (yMax < BYTES_IN_KB) {
            return "bps";
        } else if (yMax < BYTES_IN_MB) {
            return "kbps";
        } else if (yMax < BYTES_IN_GB) {
            return "mbps";
        }
        return "gbps";
    }

    private static String getString(Context context, int stringRes, float yLabel) {
        return ResUtils.getString(context, stringRes, yLabel);
    }

    /**
     * A divider of 1 leaves the value unchanged.
     */
    private static float getYLabel(float value, float divider) {
        return value / divider;
    }
}
