/* Stand-in for Google Maps (not served for the support library): what a line is to be added with. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;
    boolean geodesic;

    public PolylineOptions add(LatLng... latLngs) { points.addAll(Arrays.asList(latLngs)); return this; }
    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions geodesic(boolean g) { geodesic = g; return this; }
}
