/* Stand-in for Google Maps (not served for the support library): a line on the map; remove() takes it off the map's list. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final List<Polyline> owner;
    private List<PatternItem> pattern;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        this.owner = owner;
    }

    public void setPattern(List<PatternItem> items) { pattern = items; }
    public float getWidth() { return width; }
    public int getColor() { return color; }
    public void remove() { owner.remove(this); }
}
