/* Stand-in for Google Maps (not served for the support library): a marker keeping its options; setters are public so ObjectAnimator can drive "position" and "alpha". */
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private boolean visible = true;
    private float alpha = 1f;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        flat = options.flat;
    }

    public void setPosition(LatLng latLng) { position = latLng; }
    public LatLng getPosition() { return position; }
    public void setVisible(boolean isVisible) { visible = isVisible; }
    public void setAlpha(float value) { alpha = value; }
    public String getTitle() { return title; }
    public boolean isFlat() { return flat; }
}
