/* Stand-in for MPAndroidChart (not served here): what a chart reads from a set of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();
    BarEntry getEntryForIndex(int index);

    /** The entry nearest xValue; among entries at that x, the one nearest closestToY. Null when empty. */
    BarEntry getEntryForXValue(float xValue, float closestToY);
    boolean addEntry(BarEntry entry);
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    int getColor(int index);
    void setDrawValues(boolean enabled);
    void setHighlightEnabled(boolean enabled);
    boolean isHighlightEnabled();
    int getHighLightColor();
    int getHighLightAlpha();
}
