/*
 * Enumerates the selectable log time windows, each pairing a display string, a list position and a
 * length in milliseconds. The display string is read once, when the enum class is initialised, and
 * toString returns it, so getTimeInMillisFromString matches the caller's text against that shown
 * label rather than the constant name.
 */
package com.zendavel.qvpn.connection_logs;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum ConnLogTimePeriodEnum
{
    /**
     * Lengths are computed in int arithmetic before widening to long; the largest, 7 * 24 * 60 *
     * 60 * 1000 = 604,800,000, stays under the int limit. Positions run 0 to 10 in declaration
     * order.
     */
    TIME_30_MINS(R.string.conn_log_time_period_30_min_string, 0, 30 * 60 * 1000),
    TIME_1_HR(R.string.conn_log_time_period_1_hr_string, 1, 60 * 60 * 1000),
    TIME_6_HRS(R.string.conn_log_time_period_6_hrs_string, 2, 6 * 60 * 60 * 1000),
    TIME_12_HRS(R.string.conn_log_time_period_12_hrs_string, 3, 12 * 60 * 60 * 1000),
    TIME_1_DAY(R.string.conn_log_time_period_1_day_string, 4, 24 * 60 * 60 * 1000),
    TIME_2_DAYS(R.string.conn_log_time_period_2_day_string, 5, 2 * 24 * 60 * 60 * 1000),
    TIME_3_DAYS(R.string.conn_log_time_period_3_day_string, 6, 3 * 24 * 60 * 60 * 1000),
    TIME_4_DAYS(R.string.conn_log_time_period_4_day_string, 7, 4 * 24 * 60 * 60 * 1000),
    TIME_5_DAYS(R.string.conn_log_time_period_5_day_string, 8, 5 * 24 * 60 * 60 * 1000),
    TIME_6_DAYS(R.string.conn_log_time_period_6_day_string, 9, 6 * 24 * 60 * 60 * 1000),
    TIME_7_DAYS(R.string.conn_log_time_period_7_day_string, 10, 7 * 24 * 60 * 60 * 1000);

    private final String mString;
    private final int mPosition;
    private final long mTimeInMillis;

    ConnLogTimePeriodEnum(@StringRes int displayString, int position, long timeInMillis)
    {
        this.mString = ResUtils.getString(displayString);
        this.mPosition = position;
        this.mTimeInMillis = timeInMillis;
    }

    public String getString()
    {
        return mString;
    }

    public int getTimePeriodPosition()
    {
        return mPosition;
    }

    public long getTimeInMillis()
    {
        return mTimeInMillis;
    }

    /**
     * Scans every constant and compares its display label with time, ignoring case; the first
     * match gives its length, and no match, including a null time, leaves -1.
     */
    public static long getTimeInMillisFromString(String time)
    {
        long timeInMillis = -1;
        for(ConnLogTimePeriodEnum timePeriodEnum : ConnLogTimePeriodEnum.values())
        {
            if(timePeriodEnum.toString().equalsIgnoreCase(time))
            {
                timeInMillis = timePeriodEnum.getTimeInMillis();
                break;
            }
        }
        return timeInMillis;
    }

    @Override
    public String toString()
    {
        return mString;
    }
}
