package com.zendavel.qvpn.speedgraph.utils;

/**
 * One speed sample: the bytes sent and received since the previous sample and the speeds in bytes
 * per second, with the VPN connection (NAS id and connection time) it was taken on. A non-VPN
 * sample has NAS id -1 and connection time -1.
 */
public class TxRxSpeedInfo {

    private final long mTxBytes;
    private final long mRxBytes;
    private long mSpeedTx;
    private long mSpeedRx;
    private final boolean mIsVpn;
    private final long mTimeOfConnection;
    private final int mNasId;

    private TxRxSpeedInfo(long txBytes, long rxBytes, long speedTx, long speedRx, boolean isVpn,
                          long timeOfConnection, int nasId) {
        mTxBytes = txBytes;
        mRxBytes = rxBytes;
        mSpeedTx = speedTx;
        mSpeedRx = speedRx;
        mIsVpn = isVpn;
        mTimeOfConnection = timeOfConnection;
        mNasId = nasId;
    }

    public static TxRxSpeedInfo newNonVpnInstance(long txBytes, long rxBytes, long speedTx, long speedRx) {
        return new TxRxSpeedInfo(txBytes, rxBytes, speedTx, speedRx, false, -1, -1);
    }

    public static TxRxSpeedInfo newVpnInstance(long txBytes, long rxBytes, long speedTx, long speedRx,
                                               boolean isVpn, long timeOfConnection, int nasId) {
        return new TxRxSpeedInfo(txBytes, rxBytes, speedTx, speedRx, isVpn, timeOfConnection, nasId);
    }

    public long getTxBytes() {
        return mTxBytes;
    }

    public long getRxBytes() {
        return mRxBytes;
    }

    public long getSpeedTx() {
        return mSpeedTx;
    }

    public long getSpeedRx() {
        return mSpeedRx;
    }

    public long getUploadSpeed() {
        return mSpeedTx;
    }

    public long getDownloadSpeed() {
        return mSpeedRx;
    }

    public boolean isVpn() {
        return mIsVpn;
    }

    public int getNasId() {
        return mNasId;
    }

    public long getTimeOfConnection() {
        return mTimeOfConnection;
    }

    /**
     * Same connection: both VPN or both not, the same NAS and the same connection time.
     */
    public boolean doesBelongToSameConnection(TxRxSpeedInfo other) {
        return other != null && mIsVpn == other.mIsVpn && mNasId == other.mNasId
                && mTimeOfConnection == other.mTimeOfConnection;
    }

    /** Adds to the speed, so a running sum of samples can be kept in one object. */
    public void addToSpeedRx(long speedRx) {
        mSpeedRx += speedRx;
    }

    public void addToSpeedTx(long speedTx) {
        mSpeedTx += speedTx;
    }

    @Override
    public String toString() {
        return "TxRxSpeedInfo{txBytes=" + mTxBytes + ", rxBytes=" + mRxBytes + ", speedTx=" + mSpeedTx
                + ", speedRx=" + mSpeedRx + ", isVpn=" + mIsVpn + ", timeOfConnection="
                + mTimeOfConnection + ", nasId=" + mNasId + '}';
    }
}
