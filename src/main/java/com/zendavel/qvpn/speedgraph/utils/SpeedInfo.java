package com.zendavel.qvpn.speedgraph.utils;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;

/**
 * A snapshot of a cumulative byte count paired with the wall-clock millisecond at which it was
 * taken, where -1 bytes marks an invalid reading. The speed helpers create one per counter read
 * and compare a newer snapshot with an older one: getDiffOfBytesExchanged subtracts the byte
 * counts, and getSpeed divides that difference by the elapsed time. The cached mInvalid flag is
 * used only in toString.
 */
public class SpeedInfo {

    /**
     * Its timestamp of 0 never takes part in a speed computation, because callers reject invalid
     * snapshots first.
     */
    public static final SpeedInfo INVALID = new SpeedInfo(-1, 0);

    private final long mBytesExchanged;
    private final long mTimeStamp;
    private boolean mInvalid;

    SpeedInfo(long bytesExchanged, long timeStamp) {
        mBytesExchanged = bytesExchanged;
        mTimeStamp = timeStamp;

        mInvalid = isInvalid();
    }

    /**
     * The timestamp is taken here, so the snapshot should be built right after the counter is
     * read.
     */
    SpeedInfo(long bytesExchanged) {
        mBytesExchanged = bytesExchanged;
        mTimeStamp = System.currentTimeMillis();

        mInvalid = isInvalid();
    }

    long getBytesExchanged() {
        return mBytesExchanged;
    }

    long getTimeStamp() {
        return mTimeStamp;
    }

    boolean isInvalid() {
        return mBytesExchanged == -1;
    }

    /**
     * The receiver is the newer snapshot and the argument the older one. Timestamps are in
     * milliseconds, hence the factor of 1000. Example: 5,000 bytes over 2,000 ms give 2,500. With
     * equal timestamps the double division gives Infinity, and the cast then yields Long.MAX_VALUE
     * (0 when the byte difference is also 0).
     */
    long getSpeed(@NonNull SpeedInfo anotherSpeedInfo) {

        QnapLog.v("this speed: " + this.toString() + "\n" + "new speed" + anotherSpeedInfo.toString());

        final double bytesDiff = getDiffOfBytesExchanged(anotherSpeedInfo);
        QnapLog.v("diffOfBytesExchanged: " + bytesDiff);

        final double diffOfTimeStamp = (double) getTimeStamp() - anotherSpeedInfo.getTimeStamp();
        QnapLog.v("diffOfTimeStamp: " + diffOfTimeStamp);

        final double bytesPerSec = (1000 * bytesDiff / diffOfTimeStamp);
        QnapLog.v("bytesPerSec: " + bytesPerSec);

        return (long) bytesPerSec;
    }

    /**
     * The result is negative when the newer count is below the older one, for example after a
     * counter restarts.
     */
    long getDiffOfBytesExchanged(@NonNull SpeedInfo anotherSpeedInfo) {
        return getBytesExchanged() - anotherSpeedInfo.getBytesExchanged();
    }

    @Override
    public String toString() {
        return "SpeedInfo{" +
                "mBytesExchanged=" + mBytesExchanged +
                ", mTimeStamp=" + mTimeStamp +
                ", mInvalid=" + mInvalid +
                '}';
    }
}
