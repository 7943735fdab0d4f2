/* Stand-in for MPAndroidChart (not served here): the bar sets a chart shows, and the bar width in x units. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private int valueTextColor = 0xFF000000;

    public BarData(IBarDataSet... sets) { dataSets = new ArrayList<>(Arrays.asList(sets)); }
    public void setBarWidth(float width) { barWidth = width; }
    public float getBarWidth() { return barWidth; }
    public void setDrawValues(boolean enabled) { for (IBarDataSet s : dataSets) s.setDrawValues(enabled); }
    public void setHighlightEnabled(boolean enabled) { for (IBarDataSet s : dataSets) s.setHighlightEnabled(enabled); }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void addDataSet(IBarDataSet set) { dataSets.add(set); }

    /** Adds the entry (a BarEntry) to the set at dataSetIndex; ignored for a bad index. */
    public void addEntry(Entry entry, int dataSetIndex) {
        if (dataSetIndex >= 0 && dataSetIndex < dataSets.size()) dataSets.get(dataSetIndex).addEntry((BarEntry) entry);
    }

    public int getDataSetCount() { return dataSets.size(); }
    public int getIndexOfDataSet(IBarDataSet set) { return dataSets.indexOf(set); }

    public IBarDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** The set holding this very entry, or null. */
    public IBarDataSet getDataSetForEntry(Entry entry) {
        for (IBarDataSet s : dataSets) {
            for (int i = 0; i < s.getEntryCount(); i++) if (s.getEntryForIndex(i) == entry) return s;
        }
        return null;
    }

    // Extremes over the non-empty sets; 0 when there are none.
    public float getXMin() { return extreme(0); }
    public float getXMax() { return extreme(1); }
    public float getYMin() { return extreme(2); }
    public float getYMax() { return extreme(3); }

    private float extreme(int which) {
        boolean any = false, max = which % 2 == 1;
        float result = 0;
        for (IBarDataSet s : dataSets) {
            if (s.getEntryCount() == 0) continue;
            float v = which == 0 ? s.getXMin() : which == 1 ? s.getXMax() : which == 2 ? s.getYMin() : s.getYMax();
            result = !any ? v : max ? Math.max(result, v) : Math.min(result, v);
            any = true;
        }
        return result;
    }
}
