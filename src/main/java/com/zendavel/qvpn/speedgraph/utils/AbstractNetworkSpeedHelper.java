/*
 * Turns cumulative byte counters into per-interval transfer figures by keeping one previous Tx/Rx
 * snapshot for the non-VPN path and one for the VPN path. Non-VPN counters are device-wide totals
 * from TrafficStats, and VPN counters come from the subclass's getSpeedInfo. An init call stores a
 * baseline. Each get call reads fresh counters, computes the byte delta and bytes per second
 * against the stored snapshot, and only then replaces the snapshot, so the next call measures the
 * following interval. reset returns both containers to an invalid sentinel, after which
 * getNonVpnSpeed throws until initSetupForNonVpn runs again.
 */
package com.zendavel.qvpn.speedgraph.utils;

import android.net.TrafficStats;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.QnapLog;

import java.io.IOException;
import java.io.RandomAccessFile;

abstract class AbstractNetworkSpeedHelper implements INetworkSpeedHelper<RandomAccessFile> {

    protected static final String LOGGING_TAG = "SpeedGraph";
    /**
     * Carries INVALID's byte count of -1, so isInvalid() is true. Both containers start at this
     * marker and return to it on reset to mean "no baseline yet".
     */
    private final SpeedInfo mInvalidSpeedInfo = new SpeedInfo(SpeedInfo.INVALID.getBytesExchanged());
    private final SpeedContainer mNonVpnSpeedContainer = new SpeedContainer();
    private final SpeedContainer mVpnSpeedContainer = new SpeedContainer();

    @Override
    public final void reset() {
        mNonVpnSpeedContainer.reset();
        mVpnSpeedContainer.reset();
    }

    @Override
    public final void initSetupForNonVpn() {

        // TrafficStats reports UNSUPPORTED (-1) when totals are unavailable, which makes this
        // baseline invalid and causes later getNonVpnSpeed calls to throw.
        mNonVpnSpeedContainer.setPrevBytesTx(new SpeedInfo(TrafficStats.getTotalTxBytes()));
        mNonVpnSpeedContainer.setPrevBytesRx(new SpeedInfo(TrafficStats.getTotalRxBytes()));

        QnapLog.i("init for non vpn");
        QnapLog.i("mPrevBytesNonVpnTx: " + mNonVpnSpeedContainer.getPrevBytesTx());
        QnapLog.i("mPrevBytesNonVpnRx: " + mNonVpnSpeedContainer.getPrevBytesRx());
    }

    @Override
    public final void initSetupForVpn(@NonNull String vpnInterface) throws IOException {
        QnapLog.v("initSetupForVpn: vpn interface" + vpnInterface);

        // The VPN baseline is 0 rather than a counter reading, so the first getVpnSpeed reports
        // the counter's full value as its delta, spread over the time since this call.
        mVpnSpeedContainer.setPrevBytesTx(new SpeedInfo(0));
        QnapLog.v("mPrevBytesVpnTx:" + mVpnSpeedContainer.getPrevBytesTx());
        mVpnSpeedContainer.setPrevBytesRx(new SpeedInfo(0));
        QnapLog.v("mPrevBytesVpnRx:" + mVpnSpeedContainer.getPrevBytesRx());

        if (mVpnSpeedContainer.getPrevBytesRx().isInvalid() || mVpnSpeedContainer.getPrevBytesTx().isInvalid()) {
            throw new IOException("unable to initialize values");
        }
    }

    @Override
    public final TxRxSpeedInfo getNonVpnSpeed() {

        // Catches a missing init, or a reset that was not followed by a new init, before any
        // subtraction against the -1 sentinel.
        if (mNonVpnSpeedContainer.getPrevBytesTx().isInvalid() || mNonVpnSpeedContainer.getPrevBytesRx().isInvalid()) {
            throw new IllegalStateException("initSetupForNonVpn must be called before getting speed.");
        }

        // Both counters are read before any computation, so Tx and Rx snapshots carry nearly the
        // same timestamp.
        final SpeedInfo newBytesNonVpnTx = new SpeedInfo(TrafficStats.getTotalTxBytes());
        final SpeedInfo newBytesNonVpnRx = new SpeedInfo(TrafficStats.getTotalRxBytes());

        if (newBytesNonVpnTx.isInvalid() || newBytesNonVpnRx.isInvalid()) {
            throw new IllegalStateException("could not get new speeds");
        }

        // Example: previous Tx of 10,000 bytes taken at 1,000 ms and new Tx of 15,000 bytes at
        // 3,000 ms give a delta of 5,000 and a speed of 1000*5000/2000 = 2,500 bytes per second.
        final TxRxSpeedInfo speedInfo = TxRxSpeedInfo.newNonVpnInstance(
                newBytesNonVpnTx.getDiffOfBytesExchanged(mNonVpnSpeedContainer.getPrevBytesTx()),
                newBytesNonVpnRx.getDiffOfBytesExchanged(mNonVpnSpeedContainer.getPrevBytesRx()),
                newBytesNonVpnTx.getSpeed(mNonVpnSpeedContainer.getPrevBytesTx()),
                newBytesNonVpnRx.getSpeed(mNonVpnSpeedContainer.getPrevBytesRx())
        );

        QnapLog.i("getting non vpn speed");
        QnapLog.i("mPrevBytesNonVpnTx: " + mNonVpnSpeedContainer.getPrevBytesTx());
        QnapLog.i("mPrevBytesNonVpnRx: " + mNonVpnSpeedContainer.getPrevBytesRx());
        QnapLog.i("mNewBytesNonVpnTx: " + newBytesNonVpnTx);
        QnapLog.i("mNewBytesNonVpnRx: " + newBytesNonVpnRx);
        QnapLog.i("calculated speed: " + speedInfo);

        // The snapshots are replaced only after the result is built. Either throw above leaves the
        // old baseline in place, so a later successful call covers the whole longer interval.
        mNonVpnSpeedContainer.setPrevBytesRx(newBytesNonVpnRx);
        mNonVpnSpeedContainer.setPrevBytesTx(newBytesNonVpnTx);

        return speedInfo;
    }

    @Override
    public final TxRxSpeedInfo getVpnSpeed() throws IOException {
        // Tx is read before Rx. A subclass that cannot read returns SpeedInfo.INVALID, which leads
        // to the IllegalStateException below rather than an IOException.
        final SpeedInfo newBytesVpnTx = getSpeedInfo(true);
        QnapLog.i("Speed from Vpn TX file:" + newBytesVpnTx);

        final SpeedInfo newBytesVpnRx = getSpeedInfo(false);
        QnapLog.i("Speed from Vpn RX file:" + newBytesVpnRx);

        if (newBytesVpnTx.isInvalid() || newBytesVpnRx.isInvalid()) {
            throw new IllegalStateException("could not get new speeds");
        }

        final TxRxSpeedInfo speedInfo = TxRxSpeedInfo.newVpnInstance(
                newBytesVpnTx.getDiffOfBytesExchanged(mVpnSpeedContainer.getPrevBytesTx()),
                newBytesVpnRx.getDiffOfBytesExchanged(mVpnSpeedContainer.getPrevBytesRx()),
                newBytesVpnTx.getSpeed(mVpnSpeedContainer.getPrevBytesTx()),
                newBytesVpnRx.getSpeed(mVpnSpeedContainer.getPrevBytesRx()),
                true,
                ConnectionInfo.getTimeOfConnection(),
                ConnectionInfo.getNasId()
        );

        QnapLog.i("getting vpn speed");
        QnapLog.i("mPrevBytesVpnTx: " + mVpnSpeedContainer.getPrevBytesTx());
        QnapLog.i("mPrevBytesVpnRx: " + mVpnSpeedContainer.getPrevBytesRx());
        QnapLog.i("mNewBytesVpnTx: " + newBytesVpnTx);
        QnapLog.i("mNewBytesVpnRx: " + newBytesVpnRx);
        QnapLog.i("calculated speed: " + speedInfo);

        // After this, the next VPN call measures only the bytes exchanged from this reading
        // onward.
        mVpnSpeedContainer.setPrevBytesRx(newBytesVpnRx);
        mVpnSpeedContainer.setPrevBytesTx(newBytesVpnTx);

        return speedInfo;
    }

    /**
     * Subclasses return the cumulative Tx count when isTx is true and the Rx count otherwise, with
     * -1 bytes meaning no reading.
     */
    @NonNull
    protected abstract SpeedInfo getSpeedInfo(boolean isTx) throws IOException;

    /**
     * Non-static, so its fields can start at, and reset to, the outer instance's sentinel.
     */
    private class SpeedContainer {

        @NonNull
        private SpeedInfo mPrevBytesTx = mInvalidSpeedInfo;
        @NonNull
        private SpeedInfo mPrevBytesRx = mInvalidSpeedInfo;

        void reset() {
            mPrevBytesTx = mInvalidSpeedInfo;
            mPrevBytesRx = mInvalidSpeedInfo;
        }

        void setPrevBytesTx(SpeedInfo info) {
            mPrevBytesTx = info;
        }

        void setPrevBytesRx(SpeedInfo info) {
            mPrevBytesRx = info;
        }

        @NonNull
        public SpeedInfo getPrevBytesTx() {
            return mPrevBytesTx;
        }

        @NonNull
        public SpeedInfo getPrevBytesRx() {
            return mPrevBytesRx;
        }

    }
}
