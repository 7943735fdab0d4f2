/* Stand-in for MPAndroidChart (not served here): a point in chart values. */
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x, y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) { return new MPPointD(x, y); }
}
