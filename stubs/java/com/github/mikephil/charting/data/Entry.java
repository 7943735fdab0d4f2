/* Stand-in for MPAndroidChart (not served here): one chart value (x, y) with an optional attached object. */
package com.github.mikephil.charting.data;

public class Entry {
    private float x, y;
    private final Object data;

    public Entry(float x, float y) { this(x, y, null); }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() { return x; }
    public void setX(float value) { x = value; }
    public float getY() { return y; }
    public Object getData() { return data; }
}
