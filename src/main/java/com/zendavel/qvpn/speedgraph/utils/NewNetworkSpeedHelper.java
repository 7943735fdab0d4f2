/*
 * Measures non-VPN transfer rates on API 23 and above from NetworkStatsManager totals instead of
 * TrafficStats. initSetupForNonVpn stores Tx and Rx totals for the window from the epoch to now as
 * a baseline. getNonVpnSpeed queries an equal-start window again, computes the delta and bytes per
 * second against that baseline, and then makes the new readings the next baseline. reset returns
 * every snapshot to the invalid sentinel, so getNonVpnSpeed throws until the next init.
 */
package com.zendavel.qvpn.speedgraph.utils;

import android.app.usage.NetworkStatsManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.zendavel.qvpn.core.BaseApplication;

import java.io.IOException;

@RequiresApi(23)
public class NewNetworkSpeedHelper implements INetworkSpeedHelper {

    private static final String LOGGING_TAG = "SpeedGraph";
    /**
     * A fresh instance with byte count -1, used as the "no baseline yet" marker for every snapshot
     * field.
     */
    private final SpeedInfo mInvalidSpeedInfo =  new SpeedInfo(SpeedInfo.INVALID.getBytesExchanged());
    private final NetworkStatsHelper mNetworkStatsHelper;

    @NonNull
    private SpeedInfo mPrevBytesNonVpnTx = mInvalidSpeedInfo;

    @NonNull
    private SpeedInfo mPrevBytesNonVpnRx = mInvalidSpeedInfo;

    @NonNull
    private SpeedInfo mPrevBytesVpnTx = mInvalidSpeedInfo;

    @NonNull
    private SpeedInfo mPrevBytesVpnRx = mInvalidSpeedInfo;


    @RequiresApi(23)
    public NewNetworkSpeedHelper(NetworkStatsManager networkStatsManager) {
        // All byte totals are read through this NetworkStatsHelper, which wraps the given manager.
        mNetworkStatsHelper = new NetworkStatsHelper(networkStatsManager);
    }

    @Override
    public void reset() {
        mPrevBytesNonVpnTx = mInvalidSpeedInfo;
        mPrevBytesNonVpnRx = mInvalidSpeedInfo;
        mPrevBytesVpnTx = mInvalidSpeedInfo;
        mPrevBytesVpnRx = mInvalidSpeedInfo;
    }

    @Override
    public void initSetupForNonVpn() {
        // A window starting at 0 asks for all recorded history up to now, so the baseline is a
        // cumulative total that later readings can be subtracted from.
        final long currentTime = System.currentTimeMillis();

        mPrevBytesNonVpnTx = new SpeedInfo(mNetworkStatsHelper.getAllTxBytesMobileAndWifi(BaseApplication.mContext, 0, currentTime));
        mPrevBytesNonVpnRx = new SpeedInfo(mNetworkStatsHelper.getAllRxBytesMobileAndWifi(BaseApplication.mContext, 0, currentTime));
    }

    @Override
    public TxRxSpeedInfo getNonVpnSpeed() {
        // Throws after a reset or before the first init, so the -1 sentinel is never used as a
        // baseline.
        if (mPrevBytesNonVpnRx.isInvalid() || mPrevBytesNonVpnTx.isInvalid()) {
            throw new IllegalStateException("initSetupForNonVpn must be called before getting speed.");
        }

        // The new query window also starts at the epoch, so it is comparable with the baseline.
        final long currentTime = System.currentTimeMillis();
        final SpeedInfo newBytesNonVpnTx = new SpeedInfo(
                mNetworkStatsHelper.getAllTxBytesMobileAndWifi(BaseApplication.mContext, 0, currentTime)
        );

        final SpeedInfo newBytesNonVpnRx = new SpeedInfo(
                mNetworkStatsHelper.getAllRxBytesMobileAndWifi(BaseApplication.mContext, 0, currentTime)
        );

        if (newBytesNonVpnTx.isInvalid() || newBytesNonVpnRx.isInvalid()) {
            throw new IllegalStateException("could not get new speeds");
        }

        // Example: a baseline Tx of 50,000,000 bytes and a new total of 50,400,000 taken 2,000 ms
        // later give a delta of 400,000 and 1000*400000/2000 = 200,000 bytes per second.
        final TxRxSpeedInfo speedInfo = TxRxSpeedInfo.newNonVpnInstance(
                newBytesNonVpnTx.getDiffOfBytesExchanged(mPrevBytesNonVpnTx),
                newBytesNonVpnRx.getDiffOfBytesExchanged(mPrevBytesNonVpnRx),
                newBytesNonVpnTx.getSpeed(mPrevBytesNonVpnTx),
                newBytesNonVpnRx.getSpeed(mPrevBytesNonVpnRx)
        );

        // The baseline is replaced only after a successful computation, so a throw above keeps the
        // previous one.
        mPrevBytesNonVpnRx = newBytesNonVpnRx;
        mPrevBytesNonVpnTx = newBytesNonVpnTx;

        return speedInfo;
    }

    @Override
    public void initSetupForVpn(@NonNull String vpnInterface) throws IOException {
        return;
    }

    @Override
    public TxRxSpeedInfo getVpnSpeed() throws IOException {
        return null;
    }

    @Override
    public boolean isPermittedToUse() {
        // The mirror of DeprecatedNetworkSpeedHelper's below-23 check, so exactly one of the two
        // applies on any device.
        return Build.VERSION.SDK_INT >= 23;
    }
}
