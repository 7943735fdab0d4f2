/* Stand-in for Google Maps (not served for the support library): a latitude/longitude pair with value equality. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && Double.compare(latitude, ((LatLng) o).latitude) == 0
                && Double.compare(longitude, ((LatLng) o).longitude) == 0;
    }

    @Override public int hashCode() { return 31 * Double.hashCode(latitude) + Double.hashCode(longitude); }
    @Override public String toString() { return "lat/lng: (" + latitude + "," + longitude + ")"; }
}
