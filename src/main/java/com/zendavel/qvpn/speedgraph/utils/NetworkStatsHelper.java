/*
 * Sums device-wide received or sent bytes over a time window, taken from NetworkStatsManager
 * summaries for the mobile and Wi-Fi network types. Each public total adds a mobile part and a
 * Wi-Fi part. Each part calls querySummaryForDevice and turns a RemoteException into 0, and three
 * of the parts also turn a null bucket into 0, so a failed query lowers the total instead of
 * throwing. Mobile queries pass the SIM subscriber ID from TelephonyManager, while Wi-Fi queries
 * pass an empty ID. Start and end times are epoch milliseconds, as querySummaryForDevice expects.
 */
package com.zendavel.qvpn.speedgraph.utils;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

@TargetApi(23)
public class NetworkStatsHelper {

    /**
     * Every summary query in this class goes through this manager, which is supplied by the
     * caller.
     */
    NetworkStatsManager networkStatsManager;
    int                 packageUid;

    public NetworkStatsHelper(NetworkStatsManager networkStatsManager) {

        this.networkStatsManager = networkStatsManager;
    }

    /**
     * Each part returns its own fallback, so the sum can include 0 from a failed query.
     */
    public long getAllRxBytesMobileAndWifi(Context context, long startTime, long endTime){
        long rxBytes =  getAllRxBytesMobile(context, startTime, endTime)
                        + getAllRxBytesWifi(startTime, endTime);

        return rxBytes;
    }

    /**
     * Example: mobile Tx of 3,000,000 and a missing Wi-Fi bucket give 3,000,000, the same result
     * as a device that sent nothing over Wi-Fi.
     */
    public long getAllTxBytesMobileAndWifi(Context context, long startTime, long endTime){
        return getAllTxBytesMobile(context, startTime, endTime)
                + getAllTxBytesWifi(startTime, endTime);
    }

    /**
     * A RemoteException yields 0 here, as in the Tx counterpart.
     */
    private long getAllRxBytesMobile(Context context, long startTime, long endTime){
        // The -1 start value is replaced on both paths that return normally: by the bucket value
        // or by the 0 in the catch.
        long rxBytes = -1;

        try {
            NetworkStats.Bucket bucket = getMobileBucket(context, startTime, endTime);
            rxBytes = bucket.getRxBytes();
        } catch (RemoteException e) {
            return 0;
        }

        return rxBytes;
    }

    /**
     * The caught exception leaves bucket null, so both a RemoteException and an absent summary end
     * in the 0 below.
     */
    private long getAllTxBytesMobile(Context context, long startTime, long endTime){

        NetworkStats.Bucket bucket = null;
        try {
            bucket = getMobileBucket(context, startTime, endTime);
        } catch (RemoteException e) {
            // ignored
        }

        // no bucket available: report 0
        if(bucket == null) {
            return 0;
        }

        return bucket.getTxBytes();
    }

    /**
     * A missing bucket and a RemoteException both count as 0.
     */
    private long getAllRxBytesWifi(long startTime, long endTime){
        // As with the mobile Rx part, -1 is overwritten on every normal path, here also by 0 when
        // no Wi-Fi bucket exists.
        long rxBytes = -1;

        try {
            NetworkStats.Bucket bucket = getWifiBucket(startTime, endTime);

            //perhaps device has no wifi
            if(bucket == null) {
                rxBytes = 0;
            } else {
                rxBytes = bucket.getRxBytes();
            }
        } catch (RemoteException e) {
            return 0;
        }
        return rxBytes;
    }

    /**
     * Same fallback pattern as getAllTxBytesMobile, applied to the Wi-Fi summary.
     */
    private long getAllTxBytesWifi(long startTime, long endTime){
        NetworkStats.Bucket bucket = null;
        try {
            bucket = getWifiBucket(startTime, endTime);
        } catch (RemoteException e) {
            // ignored
        }

        //perhaps device has no wifi
        if(bucket == null) {
            return 0;
        }

        return bucket.getTxBytes();
    }

    /**
     * Only the mobile type reads from TelephonyManager; any other type gets the empty ID.
     */
    private String getSubscriberId(Context context, int networkType) {
        String subscriberId = "";

        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        }
        return subscriberId;
    }

    /**
     * Wi-Fi summaries are not tied to a subscriber, so an empty ID is passed.
     */
    private NetworkStats.Bucket getWifiBucket(long startTime, long endTime) throws RemoteException {
        NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(
                ConnectivityManager.TYPE_WIFI,
                "",
                startTime,
                endTime);

        return bucket;
    }

    /**
     * Mobile summaries are scoped to the subscriber ID of the current SIM.
     */
    private NetworkStats.Bucket getMobileBucket(Context context, long startTime, long endTime) throws RemoteException {
        NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(
                ConnectivityManager.TYPE_MOBILE,
                getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                startTime,
                endTime);

        return bucket;
    }
}
