/* Stand-in for Google Maps (not served for the support library): one piece of a line pattern, with its length in pixels. */
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) { this.length = length; }
}
