/* Stand-in for MPAndroidChart (not served here): a labelled list of bars with their colours. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the bars and answers extremes and nearest-entry lookups by scanning that
 * copy on every call.
 */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private boolean drawValues = true, highlightEnabled = true;
    private int highLightColor = 0xFF000000, highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        // Copies the list, whereas MPAndroidChart keeps the caller's list itself.
        entries = values == null ? new ArrayList<BarEntry>() : new ArrayList<>(values);
        this.label = label;
    }

    public String getLabel() { return label; }
    public void setColor(int color) { colors = new int[]{color}; }

    /** Colours are used per entry in turn, repeating. */
    public void setColors(int... values) { colors = values; }
    @Override public int getColor(int index) { return colors.length == 0 ? 0xFF8CEAFF : colors[index % colors.length]; }
    @Override public void setDrawValues(boolean enabled) { drawValues = enabled; }
    @Override public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighLightColor(int color) { highLightColor = color; }
    @Override public int getHighLightColor() { return highLightColor; }
    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }
    @Override public int getHighLightAlpha() { return highLightAlpha; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public BarEntry getEntryForIndex(int index) { return entries.get(index); }
    @Override public boolean addEntry(BarEntry entry) { return entries.add(entry); }

    public boolean removeFirst() {
        if (entries.isEmpty()) return false;
        entries.remove(0);
        return true;
    }

    /**
     * A linear scan that needs no x order, unlike MPAndroidChart's binary search over entries
     * sorted by x.
     */
    @Override
    public BarEntry getEntryForXValue(float xValue, float closestToY) {
        BarEntry best = null;
        for (BarEntry e : entries) {
            float dx = Math.abs(e.getX() - xValue);
            if (best == null || dx < Math.abs(best.getX() - xValue) || (e.getX() == best.getX()
                    && Math.abs(e.getY() - closestToY) < Math.abs(best.getY() - closestToY))) {
                best = e;
            }
        }
        return best;
    }

    // Extremes are worked out on each call, so they follow every change to the entries; 0 when empty.
    @Override public float getXMin() { return extreme(true, false); }
    @Override public float getXMax() { return extreme(true, true); }
    @Override public float getYMin() { return extreme(false, false); }
    @Override public float getYMax() { return extreme(false, true); }

    private float extreme(boolean x, boolean max) {
        if (entries.isEmpty()) return 0;
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (BarEntry e : entries) {
            float v = x ? e.getX() : e.getY();
            result = max ? Math.max(result, v) : Math.min(result, v);
        }
        return result;
    }
}
