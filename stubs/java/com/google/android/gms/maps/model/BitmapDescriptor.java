/* Stand-in for Google Maps (not served for the support library): a marker image, by resource id or bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final int resourceId; // 0 when made from a bitmap
    public final Bitmap bitmap;  // null when made from a resource

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
