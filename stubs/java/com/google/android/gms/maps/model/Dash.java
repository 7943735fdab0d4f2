/* Stand-in for Google Maps (not served for the support library): a drawn piece of a line pattern. */
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) { super(length); }
}
