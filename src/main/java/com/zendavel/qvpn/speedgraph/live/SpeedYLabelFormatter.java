/*
 * Adapts the chart library's axis-label callback to SpeedBarGraphDataHelper, passing the axis's
 * current maximum so each tick on one axis gets the same unit, which is always appended.
 */
package com.zendavel.qvpn.speedgraph.live;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class SpeedYLabelFormatter implements IAxisValueFormatter {

    private final Context mContext;

    public SpeedYLabelFormatter(Context context) {
        mContext = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return SpeedBarGraphDataHelper.getFormattedValue(mContext, value, axis.getAxisMaximum(), true);
    }

}
