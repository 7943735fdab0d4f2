/* Stand-in for Google Maps (not served for the support library): a blank piece of a line pattern. */
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) { super(length); }
}
