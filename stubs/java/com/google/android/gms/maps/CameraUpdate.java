/* Stand-in for Google Maps (not served for the support library): records the camera move that was asked for. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    public final LatLng target;       // centre asked for (bounds centre for a bounds update)
    public final float zoom;          // NaN when not given
    public final LatLngBounds bounds; // null unless a bounds update
    public final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
