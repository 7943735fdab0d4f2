/*
 * Lists the choices for the maximum retry duration, each with a display label, a position index
 * and a length in milliseconds. The label is read from resources in the constructor, so it is
 * fixed when the enum class is first initialized. toString returns that label rather than the
 * constant name, and the string lookup below matches against it.
 */
package com.zendavel.qvpn.settings.connection;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum MaxRetryTimeEnum {

    TIME_05_MINS(R.string.max_retry_time_enum_none_05_min, 0, 5 * 60 * 1000),
    TIME_10_MINS(R.string.max_retry_time_enum_none_10_min, 1, 10 * 60 * 1000),
    TIME_30_MINS(R.string.max_retry_time_enum_none_30_min, 2, 30 * 60 * 1000),
    TIME_60_MINS(R.string.max_retry_time_enum_none_60_min, 3, 60 * 60 * 1000);

    private final String mString;
    private final int mPosition;
    private final long mTimeInMillis;

    MaxRetryTimeEnum(int displayString, int position, long timeInMillis) {

        mString = ResUtils.getString(displayString);
        mPosition = position;
        mTimeInMillis = timeInMillis;
    }


    public String getString() {
        return mString;
    }

    public int getPosition() {
        return mPosition;
    }

    public long getTimeInMillis() {
        return mTimeInMillis;
    }

    /**
     * Integer division drops any sub-second remainder; for TIME_30_MINS, 1,800,000 / 1000 gives
     * 1800.
     */
    public int getTimeInSec() {
        return (int) (mTimeInMillis / 1000);
    }

    /**
     * Compares the input with each constant's label from toString, ignoring case, and returns -1
     * when no label matches; null input also gives -1 because equalsIgnoreCase(null) is false.
     */
    public static long getTimeInMillisFromString(final String time) {

        long timeInMillis = -1;

        for (MaxRetryTimeEnum timePeriodEnum : MaxRetryTimeEnum.values()) {
            if (timePeriodEnum.toString().equalsIgnoreCase(time)) {
                timeInMillis = timePeriodEnum.getTimeInMillis();
            }
        }


        return timeInMillis;
    }


    @Override
    public String toString() {
        return mString;
    }


    /**
     * TIME_10_MINS, that is 10 * 60 * 1000 = 600,000 ms.
     */
    public static long getDefaultTime() {
        return TIME_10_MINS.getTimeInMillis();
    }
}
