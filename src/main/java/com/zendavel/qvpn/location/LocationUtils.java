/*
 * Finds the device's country by checking the fine-location permission, then using the newest
 * last-known fix across enabled providers if it is under ten minutes old. Otherwise
 * setupLocationRequest registers one listener on every enabled non-passive provider and arms a 30
 * s timeout. Either fix goes to resolveCountry, which runs the Geocoder on a new thread and posts
 * the result back to the main looper. stopLocationUpdates is the shared reset: it increments
 * mRequest, removes the timeout and unregisters the listener, so a geocode result tagged with an
 * older number is discarded. The listener, the timeout and the geocode results all run on the main
 * looper, where mRequest is read and incremented.
 */
package com.zendavel.qvpn.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.zendavel.qvpn.debugtools.QnapLog;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's position with the framework LocationManager and names its country with the
 * Geocoder (in English, like the geo-IP service). A recent known fix is used at once; otherwise
 * updates run until the first fix or FIX_TIMEOUT_MS. Results go to the callback on the main thread.
 */
public class LocationUtils {
    /**
     * For example, a fix taken 4 minutes ago is used as it is, while one taken 11 minutes ago
     * starts fresh updates.
     */
    private static final long MAX_FIX_AGE_MS = 10 * 60 * 1000;
    /**
     * With no fix within 30 s, the request ends in onLocationSettingsError.
     */
    private static final long FIX_TIMEOUT_MS = 30 * 1000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final LocationSettingsCallback mCallback;
    /**
     * Carries both the timeout and the posted geocode results.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationListener mListener;
    /** Bumped by stopLocationUpdates, so a country lookup still running for a stopped request is dropped. */
    private int mRequest;

    /**
     * Stops first, so a fix that arrives late cannot also report a result.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdates();
            mCallback.onLocationSettingsError();
        }
    };

    public LocationUtils(Activity activity, LocationSettingsCallback callback) {
        // The application context is kept, so neither this object nor the geocoding thread holds
        // the Activity.
        mContext = activity.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mCallback = callback;
    }

    public void getGpsLocation(Activity activity) {
        if (!PermissionUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mCallback.onPermissionsNotGranted();
            return;
        }
        Location last = getLastKnownLocation();
        // Compares wall-clock time with the fix's timestamp.
        if (last != null && System.currentTimeMillis() - last.getTime() < MAX_FIX_AGE_MS) {
            // Stops any running request before the known fix is resolved. This also increments
            // mRequest before resolveCountry captures it, so only this lookup stays current.
            stopLocationUpdates();
            resolveCountry(last, true);
        } else {
            setupLocationRequest(activity);
        }
    }

    /**
     * Starts updates on every enabled provider. With none enabled the request ends in
     * onLocationSettingsError, and the callers fall back to the geo-IP lookup.
     */
    public void setupLocationRequest(Activity activity) {
        // Clears any earlier listener and timeout, so only one request runs at a time.
        stopLocationUpdates();
        List<String> providers = mLocationManager == null ? null : mLocationManager.getProviders(true);
        if (providers != null) {
            // The passive provider only relays fixes that others request, so it alone does not
            // count as an enabled source.
            providers.remove(LocationManager.PASSIVE_PROVIDER);
        }
        if (providers == null || providers.isEmpty()) {
            mCallback.onLocationSettingsError();
            return;
        }
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                stopLocationUpdates();
                resolveCountry(location, false);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                // A minimum time and distance of 0 deliver every update, but the listener stops
                // itself on the first one.
                mLocationManager.requestLocationUpdates(provider, 0, 0, mListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocationUpdates();
            mCallback.onPermissionsNotGranted();
            return;
        }
        mHandler.postDelayed(mTimeout, FIX_TIMEOUT_MS);
    }

    public void stopLocationUpdates() {
        mRequest++;
        mHandler.removeCallbacks(mTimeout);
        if (mListener != null) {
            // mListener is set only after mLocationManager passed its null check, so this call
            // cannot hit a null manager.
            mLocationManager.removeUpdates(mListener);
            mListener = null;
        }
    }

    private Location getLastKnownLocation() {
        Location best = null;
        if (mLocationManager == null) {
            return null;
        }
        try {
            // The passive provider is included here; the fix with the latest getTime across all
            // providers wins.
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** The Geocoder may block on the network, so it runs on its own thread. */
    private void resolveCountry(final Location location, final boolean knownFix) {
        // Captures the request number now, to compare with mRequest when the result is posted
        // back.
        final int request = mRequest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> found = new Geocoder(mContext, Locale.ENGLISH)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        address = found == null || found.isEmpty() ? null : found.get(0);
                    }
                } catch (Exception e) {
                    QnapLog.e(e);
                }
                final Address result = address;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop or a newer request since this lookup started makes the result
                        // stale.
                        if (request != mRequest) {
                            return;
                        }
                        // The country name must be non-empty; the country code is passed on even
                        // if it is null.
                        if (result == null || TextUtils.isEmpty(result.getCountryName())) {
                            mCallback.onLocationSettingsError();
                            return;
                        }
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // knownFix routes a last-known fix to onFetchLocation and a fresh update
                        // to onLocationSettingsSuccess.
                        if (knownFix) {
                            mCallback.onFetchLocation(latLng, result.getCountryName(), result.getCountryCode());
                        } else {
                            mCallback.onLocationSettingsSuccess(latLng, result.getCountryName(), result.getCountryCode());
                        }
                    }
                });
            }
        }).start();
    }
}
