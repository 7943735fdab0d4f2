/*
 * Shows the device location, the NAS location and an optional tier-two location on a styled map,
 * joined by a dashed line, with a small marker that travels the route while connected. Arguments
 * built by getBundle are read in onActivityCreated, and then the map is requested asynchronously.
 * onMapReady styles the map and adds the hidden path marker, and MapLoadedCallback places the
 * device and NAS markers and draws the first line. Callers then drive refreshMapLine on connection
 * changes and updateMapForTier2 when a second hop is known. These steps share the markers,
 * polylines and animator sets held in fields, so mGoogleMap must be set before any of them run.
 */
package com.zendavel.qvpn.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.utils.ResUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MapOpenedFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String IP_ADDR = "IP_ADDR";
    private static final String IS_CONNECTED = "IS_CONNECTED";

    private static final String NAS_LATITUDE = "NAS_LATITUDE";
    private static final String NAS_LONGITUDE = "NAS_LONGITUDE";
    private static final String NAS_COUNTRY_NAME = "NAS_COUNTRY_NAME";
    private static final String NAS_COUNTRY_CODE = "NAS_COUNTRY_CODE";

    private static final String DEVICE_LATITUDE = "DEVICE_LATITUDE";
    private static final String DEVICE_LONGITUDE = "DEVICE_LONGITUDE";
    private static final String DEVICE_COUNTRY_NAME = "DEVICE_COUNTRY_NAME";
    private static final String DEVICE_COUNTRY_CODE = "DEVICE_COUNTRY_CODE";
    private static final float PATTERN_GAP_LENGTH_PX = 20;
    private static final float PATTERN_DASH_LENGTH_PX = 20;
    /**
     * Distance in metres. When the device and NAS are no farther apart than this, no NAS marker,
     * line, path animation or fitted bounds are drawn.
     */
    private static final float MIN_DISTANCE_BW_MARKERS = 100f;
    /**
     * Used by setupMarker to centre the camera on each newly added marker.
     */
    private static final float ZOOM_LEVEL = 5;
    /**
     * One half of a blink: alpha runs from 0 to 1 in 500 ms and then reverses, so a full blink
     * takes 1 s.
     */
    private final int BLINK_MARKER_DELAY_IN_MILLIS = 500;
    private final int ANIMATION_DELAY_TIME_IN_MILLIS = 16;
    SupportMapFragment mMapFragment;
    @BindView(R.id.tv_ip_addr_value)
    TextviewTF mTvIpAddrValue;
    @BindView(R.id.tv_time_conn_value)
    TextviewTF mTvTimeConnValue;
    private GoogleMap mGoogleMap;
    private Marker mMarkerTier1;
    private Marker mMarkerTier2;
    private Marker mMarkerDevice;
    private ArrayList<Polyline> mPolylines;
    /**
     * Set from the last animateMarker call, holding the path and blink animations together;
     * stopBlink cancels it.
     */
    private AnimatorSet mAnimatorSet;
    private Handler mConnectedPathAnimateHandler;
    private Handler mBlinkHandler;
    /**
     * A single marker moved along the route, created hidden in onMapReady and reused by every path
     * animation.
     */
    private Marker mPathMarker;
    /** The latest path loop; an older loop stops at its end instead of running beside it. */
    private AnimatorSet mPathAnimatorSet;
    private String mIpAddr;
    private boolean mIsConnected;
    private double mNasLatitude;
    private double mNasLongitude;
    private String mNasCountry;
    private String mNasCountryCode;
    private double mDeviceLatitude;
    private double mDeviceLongitude;
    private String mDeviceCountry;
    private String mDeviceCountryCode;
    private LatLng mDeviceLoc;
    private LatLng mNasLoc;
    /**
     * Set only by MapLoadedCallback when both device coordinates are nonzero, and refreshMapLine
     * draws nothing until then.
     */
    private boolean mDeviceLocValid = false;

    public MapOpenedFragment() {
        mPolylines = new ArrayList<>();
    }

    /**
     * Cancelling fires the blink listener's onAnimationCancel, which leaves every existing marker
     * visible and fully opaque.
     */
    void stopBlink() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.fragment_dashboard_map_opened;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the coordinates stay 0, which the map callbacks treat as unknown, and
        // mDeviceLoc and mNasLoc stay null.
        Bundle args = getArguments();
        if (args != null) {
            mIpAddr = args.getString(IP_ADDR);
            mTvIpAddrValue.setText(mIpAddr);
            mIsConnected = args.getBoolean(IS_CONNECTED);
            mNasLatitude = args.getDouble(NAS_LATITUDE);
            mNasLongitude = args.getDouble(NAS_LONGITUDE);
            mNasCountry = args.getString(NAS_COUNTRY_NAME);
            mNasCountryCode = args.getString(NAS_COUNTRY_CODE);
            mDeviceLatitude = args.getDouble(DEVICE_LATITUDE);
            mDeviceLongitude = args.getDouble(DEVICE_LONGITUDE);
            mDeviceCountry = args.getString(DEVICE_COUNTRY_NAME);
            mDeviceCountryCode = args.getString(DEVICE_COUNTRY_CODE);
            mDeviceLoc = new LatLng(mDeviceLatitude, mDeviceLongitude);
            mNasLoc = new LatLng(mNasLatitude, mNasLongitude);
        }
        TimerHelper.updateTimeConnected(getActivity(), mTvTimeConnValue);
        // Only the first call looks up the child map fragment and requests the map, so a repeated
        // call does not register onMapReady twice.
        if (mMapFragment == null) {
            mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * The keys match the ones read in onActivityCreated. A value left out reads back there as 0,
     * false or null.
     */
    public static Bundle getBundle(String ipAddr, boolean isConnected,
                                   double nasLatitude, double nasLongitude, String nasCountryName,
                                   String nasCountryCode,
                                   double deviceLatitude, double deviceLongitude,
                                   String deviceCountryName,
                                   String deviceCountryCode) {
        Bundle args = new Bundle();
        args.putString(IP_ADDR, ipAddr);
        args.putBoolean(IS_CONNECTED, isConnected);
        args.putDouble(NAS_LATITUDE, nasLatitude);
        args.putDouble(NAS_LONGITUDE, nasLongitude);
        args.putString(NAS_COUNTRY_NAME, nasCountryName);
        args.putString(NAS_COUNTRY_CODE, nasCountryCode);
        args.putDouble(DEVICE_LATITUDE, deviceLatitude);
        args.putDouble(DEVICE_LONGITUDE, deviceLongitude);
        args.putString(DEVICE_COUNTRY_NAME, deviceCountryName);
        args.putString(DEVICE_COUNTRY_CODE, deviceCountryCode);
        return args;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.google_maps_style));
        // Markers are placed only once the map has loaded, in MapLoadedCallback, not here.
        mGoogleMap.setOnMapLoadedCallback(new MapLoadedCallback());
        BitmapDescriptor pathMarker = BitmapDescriptorFactory.fromResource(R.drawable.circle_icon);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(0, 0))
                .flat(true)
                .anchor(.5f, .5f)
                .icon(pathMarker);
        // Starts at (0, 0) and hidden; getCombinedPathAnimator shows it and moves it.
        mPathMarker = mGoogleMap.addMarker(markerOptions);
        mPathMarker.setVisible(false);
    }

    /**
     * Redraws the route for a new connection state. Disconnecting drops the tier-two marker, hides
     * the path marker and greys the line. Connecting turns the line red and starts the path
     * animation again.
     */
    void refreshMapLine(boolean isConnected) {
        mIsConnected = isConnected;
        if (isConnected == false) {
            if (mMarkerTier2 != null) {
                // The field is cleared as well as the marker hidden, so later blink sets and
                // updates skip the tier-two marker.
                mMarkerTier2.setVisible(false);
                mMarkerTier2 = null;
            }
            if (mPathMarker != null) {
                mPathMarker.setVisible(false);
            }
        }
        // A coordinate of exactly 0 on either axis counts as unknown, and the device side also
        // needs the map-loaded callback to have run.
        boolean bothLocAvailable = (mNasLatitude != 0 && mNasLongitude != 0) && mDeviceLocValid;
        if (bothLocAvailable) {
            stopBlink();
            if (!isConnected) {
                removeLines();
            }
            // Past the 100 m check the two points differ, so getUniqueCoordinates returns both and
            // a path animation starts.
            if (isConnected && isDistanceGreaterThanAllowed()) {
                animateMarker(getUniqueCoordinates(mDeviceLoc, mNasLoc));
            }
            if (isDistanceGreaterThanAllowed()) {
                // Red while connected, dusty gray otherwise; the old lines are removed first so
                // only one route stays drawn.
                int color = isConnected ? Color.RED : ResUtils.getColor(mContext, R.color.c9_dusty_gray);
                removeLines();
                drawLine(color, mDeviceLoc, mNasLoc);
            }
        }

        if (bothLocAvailable && isDistanceGreaterThanAllowed()) {
            setLatLongBounds(mDeviceLoc, mNasLoc);
        }
        TimerHelper.updateTimeConnected(getActivity(), mTvTimeConnValue);
    }

    /**
     * Measures the distance in metres between the raw device and NAS coordinates. For example, 150
     * m gives true and 80 m gives false.
     */
    private boolean isDistanceGreaterThanAllowed() {
        Location devLoc = new Location("");
        devLoc.setLatitude(mDeviceLatitude);
        devLoc.setLongitude(mDeviceLongitude);
        Location nasTier2Loc = new Location("");
        nasTier2Loc.setLatitude(mNasLatitude);
        nasTier2Loc.setLongitude(mNasLongitude);
        float distance = devLoc.distanceTo(nasTier2Loc);
        return distance > MIN_DISTANCE_BW_MARKERS;
    }

    /**
     * The route runs device, then NAS, then tier two. Each coordinate equal to an earlier one is
     * dropped before the bounds, line and path animation use the route.
     */
    void updateMapForTier2(LatLng tier2Loc, String tier2CountryCode, String tier2CountryName) {
        stopBlink();
        LatLng[] uniqueCoordinates = getUniqueCoordinates(mDeviceLoc, mNasLoc, tier2Loc);
        setLatLongBounds(uniqueCoordinates);
        removeLines();
        drawLine(Color.RED, uniqueCoordinates);
        setupMarker(tier2Loc, tier2CountryCode, tier2CountryName, MarkerTypeEnum.TIER_TWO);
        blinkMarker();
        animateMarker(uniqueCoordinates);
    }


    /**
     * Duplicate points collapse to one, and the rest keep their order. Device and NAS at the same
     * spot give a single point, so no line or path animation follows, since both need two.
     */
    private LatLng[] getUniqueCoordinates(@NonNull LatLng... locs) {
        Set<LatLng> latLngArraySet = new LinkedHashSet<>();
        latLngArraySet.addAll(Arrays.asList(locs));
        return latLngArraySet.toArray(new LatLng[0]);
    }

    private void drawLine(int color, @NonNull LatLng... latLngs) {
        if (latLngs.length >= 2) {
            for (int i = 0; i < latLngs.length - 1; i++) {
                Polyline polyline = getPolyline(color, latLngs);
                mPolylines.add(polyline);
            }
        }
    }

    @NonNull
    private Polyline getPolyline(int color, @NonNull LatLng[] latLngs) {
        // The line is 10 px wide and straight on the map projection (not geodesic), drawn as 20 px
        // dashes with 20 px gaps.
        PolylineOptions line = new PolylineOptions()
                .add(latLngs)
                .width(10)
                .geodesic(false)
                .color(color);
        Polyline polyline = mGoogleMap.addPolyline(line);
        List<PatternItem> pattern = Arrays.<PatternItem>asList(
                new Dash(PATTERN_DASH_LENGTH_PX), new Gap(PATTERN_GAP_LENGTH_PX));
        polyline.setPattern(pattern);
        return polyline;
    }

    private LatLng midOf(LatLng[] latLngs) {
        return new LatLng((latLngs[0].latitude + latLngs[1].latitude) / 2, (latLngs[0].longitude + latLngs[1].longitude) / 2);
    }

    /**
     * The icon comes from the country code and the title from the country name. The new marker is
     * stored in the field that matches its type, and the camera then moves to it at ZOOM_LEVEL.
     */
    private void setupMarker(LatLng loc, String countryCode, String country, MarkerTypeEnum marker) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(MarkerDrawableHelper.getMapMarker(mContext, countryCode));
        markerOptions.title(country);
        markerOptions.position(loc);
        switch (marker) {
            case TIER_ONE:
                mMarkerTier1 = mGoogleMap.addMarker(markerOptions);
                break;
            case TIER_TWO:
                mMarkerTier2 = mGoogleMap.addMarker(markerOptions);
                break;
            case MY_DEVICE:
                mMarkerDevice = mGoogleMap.addMarker(markerOptions);
                break;
        }
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, ZOOM_LEVEL));
    }

    /**
     * Each polyline is removed from the map and the list is emptied, so the next drawLine starts
     * from no lines.
     */
    private void removeLines() {
        if (mPolylines != null) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
        }
        mPolylines.clear();
    }

    /**
     * The path and blink animations run side by side in one set. With fewer than two points
     * nothing starts, and mAnimatorSet keeps its previous value.
     */
    private void animateMarker(@NonNull LatLng... latLngs) {
        if (latLngs.length >= 2) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(getCombinedPathAnimator(latLngs), getMarkerBlinkAnimator());
            mAnimatorSet.start();
        }
    }

    /**
     * Only markers that exist at call time blink. Resetting on start and on cancel keeps a marker
     * from being left hidden or half transparent.
     */
    private AnimatorSet getMarkerBlinkAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> list = new ArrayList<Animator>();
        if (mMarkerDevice != null) {
            list.add(getSingleAnimatorForBlinkMarker(mMarkerDevice));
        }
        if (mMarkerTier1 != null) {
            list.add(getSingleAnimatorForBlinkMarker(mMarkerTier1));
        }
        if (mMarkerTier2 != null) {
            list.add(getSingleAnimatorForBlinkMarker(mMarkerTier2));
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                bringMarkerToDefault(mMarkerDevice);
                bringMarkerToDefault(mMarkerTier1);
                bringMarkerToDefault(mMarkerTier2);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bringMarkerToDefault(mMarkerDevice);
                bringMarkerToDefault(mMarkerTier1);
                bringMarkerToDefault(mMarkerTier2);
            }
        });
        animatorSet.playTogether(list);
        return animatorSet;
    }

    private void bringMarkerToDefault(Marker marker) {
        if (marker != null) {
            marker.setVisible(true);
            marker.setAlpha(1f);
        }
    }


    private void blinkMarker() {
    }

    /**
     * Moves the camera so all given points fit inside the padding. This is skipped when the
     * fragment is detached or its activity is missing or finishing. LatLngBounds.Builder.build
     * needs at least one point.
     */
    void setLatLongBounds(LatLng... latlngs) {
        if (!isDetached() && mActivity != null && !mActivity.isFinishing()) {
            int padding = ResUtils.getDimen(getContext(), R.dimen.google_map_padding);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng loc : latlngs) {
                builder.include(loc);
            }
            LatLngBounds bounds = builder.build();
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            mGoogleMap.animateCamera(cu);
        }
    }

    /**
     * The animator sets the marker's "position" property through its setter, and its duration
     * depends on the segment length. It runs once, and looping is left to PathAnimationListener.
     */
    private Animator getSingleAnimatorForPath(final Marker marker1, final LatLng from, final LatLng to) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(marker1);
        objectAnimator.setObjectValues(from, to);
        objectAnimator.setPropertyName("position");
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setEvaluator(new LatLngEvaluator());
        objectAnimator.setDuration((long) getDuration(from, to));
        objectAnimator.setRepeatCount(0);
        return objectAnimator;
    }

    private Animator getSingleAnimatorForBlinkMarker(Marker marker) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setTarget(marker);
        objectAnimator.setFloatValues(0f, 1f);
        objectAnimator.setPropertyName("alpha");
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(BLINK_MARKER_DELAY_IN_MILLIS);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return objectAnimator;
    }


    // One millisecond of animation per kilometre of distance.
    private double getDuration(LatLng from, LatLng to) {
        // Worked example: a 1,200,000 m segment gives 1200 ms.
        return (getDistance(from, to) * 0.001 * 1.0);
    }

    /**
     * Returns metres as computed by Location.distanceBetween, read from the first slot of the
     * results array.
     */
    float getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * n points give n − 1 segment animators played one after another. For example, the device, NAS
     * and tier-two route gives two segments, and the marker ends at tier two before the loop
     * restarts.
     */
    private AnimatorSet getCombinedPathAnimator(LatLng... latLngs) {
        Animator[] animators = new Animator[latLngs.length - 1];
        for (int i = 0; i < animators.length; i++) {
            animators[i] = getSingleAnimatorForPath(mPathMarker, latLngs[i], latLngs[i + 1]);
        }
        AnimatorSet animatorSet1 = new AnimatorSet();
        mPathMarker.setVisible(true);
        animatorSet1.playSequentially(animators);
        animatorSet1.setInterpolator(new LinearInterpolator());
        animatorSet1.addListener(new PathAnimationListener(animatorSet1));
        mPathAnimatorSet = animatorSet1;
        return animatorSet1;
    }

    /**
     * Interpolates latitude and longitude linearly. With start (0, 0), end (40, 80) and fraction
     * 0.25, the result is (10, 20).
     */
    private class LatLngEvaluator implements TypeEvaluator<LatLng> {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            double lng = fraction * endValue.longitude + (1f - fraction) * startValue.longitude;
            double lat = fraction * endValue.latitude + (1f - fraction) * startValue.latitude;
            return new LatLng(lat, lng);
        }
    }

    /**
     * Attached to the sequential path set. When it ends it restarts while connected and while it
     * is the latest path, so the path loops until disconnect or until a new path replaces it.
     */
    private class PathAnimationListener extends AnimatorListenerAdapter {
        private final AnimatorSet mAnimatorSet;

        PathAnimationListener(AnimatorSet animatorSet) {
            this.mAnimatorSet = animatorSet;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Restarts only when still connected and when this set is still the one recorded by
            // getCombinedPathAnimator.
            if (mIsConnected && mAnimatorSet == mPathAnimatorSet) {
                animation.start();
            }
        }
    }

    private class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {

        @Override
        public void onMapLoaded() {
            // Same guard as setLatLongBounds, so no markers or camera moves happen after the
            // fragment has left its activity.
            if (!isDetached() && mActivity != null && !mActivity.isFinishing()) {
                Location devLoc = null;
                // Setting the validity flag here is what later lets refreshMapLine draw anything.
                if (mDeviceLatitude != 0 && mDeviceLongitude != 0) {
                    devLoc = new Location("");
                    devLoc.setLatitude(mDeviceLatitude);
                    devLoc.setLongitude(mDeviceLongitude);
                    mDeviceLocValid = true;
                    setupMarker(mDeviceLoc, mDeviceCountryCode, mDeviceCountry, MarkerTypeEnum.MY_DEVICE);
                }

                // When the device location is unknown this stays 0, so neither the NAS marker nor
                // the line is placed.
                float distanceBwNasDevice = 0;
                if (mNasLatitude != 0 && mNasLongitude != 0) {
                    Location nasTier2Loc = new Location("");
                    nasTier2Loc.setLatitude(mNasLatitude);
                    nasTier2Loc.setLongitude(mNasLongitude);
                    if (devLoc != null) {
                        distanceBwNasDevice = devLoc.distanceTo(nasTier2Loc);
                    }
                    if (distanceBwNasDevice > MIN_DISTANCE_BW_MARKERS) {
                        setupMarker(mNasLoc, mNasCountryCode, mNasCountry, MarkerTypeEnum.TIER_ONE);
                        // Draws the first line and path animation using the connection state read
                        // from the arguments.
                        refreshMapLine(mIsConnected);
                    }
                }
            }
        }

    }
}
