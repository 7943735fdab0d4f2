/*
 * Static helpers for connection log times: formatting a timestamp for display, deciding from its
 * age whether an entry may be deleted, and turning one session's connect and disconnect entries
 * into a short duration text.
 */
package com.zendavel.qvpn.connection_logs;

import com.zendavel.storage.database.tables.ConnectionLogs;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ConnectionLogsTimeHelper
{
    /**
     * Year-month-day, a pipe, 24-hour time and the zone abbreviation, in the default locale and
     * time zone.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd | HH:mm:ss z";

    static String convertTimeInMillisToDateFormat(long timeInMillis)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return formatter.format(calendar.getTime());
    }

    static boolean isEntryEligibleToBeDeleted(long timeInMillisOfEvent)
    {
        boolean canBeDeleted = false;
        // An age of exactly 7 days (604,800,000 ms) already qualifies; a future timestamp gives a
        // negative age and never does.
        if((System.currentTimeMillis() - timeInMillisOfEvent) >= ConnLogTimePeriodEnum.TIME_7_DAYS.getTimeInMillis())
        {
            canBeDeleted = true;
        }
        return canBeDeleted;
    }

    static String calcDuration(int id,int sessionId)
    {
        long connectionTime = 0 , disconnectionTime = 0 , difference = 0 ;
        RealmResults<ConnectionLogs>  connectionLogs = ConnectionLogsDbManager.getConnectionLogsFromSessionId(id,sessionId);
        for (ConnectionLogs connectionLog : connectionLogs)
        {
            // Debug log id 1 supplies the connect time and 2 the disconnect time; if either
            // repeats, the last one read wins, and with no rows the difference stays 0.
            if(connectionLog.getDebugLogId() == 1)
            {
                connectionTime = connectionLog.getTimeOfConnection();
            }
            if(connectionLog.getDebugLogId() == 2)
            {
                disconnectionTime = connectionLog.getTimeOfConnection();
            }
            difference = disconnectionTime - connectionTime;
        }

        // Example: 3,725,000 ms gives 5 s, 2 min and 1 h, shown as "1h 2m 5s"; whole days drop
        // out, so 90,000,000 ms (25 h) shows as "1h".
        long durationInSec = ((difference/ 1000) % 60);
        long durationInMin = ((difference / (1000 * 60)) % 60);
        long durationInHrs = ((difference / (1000 * 60 * 60)) % 24);

        return formatTime(durationInHrs,durationInMin,durationInSec);
    }

    private static String formatTime(long durationInHrs,long durationInMin,long durationInSec)
    {
        String durationHrsText = String.valueOf(durationInHrs);
        String durationMinText = String.valueOf(durationInMin);
        String durationSecText = String.valueOf(durationInSec);
        // Zero parts are left out, so 120,000 ms prints "2m " with a trailing space, and a zero
        // duration prints an empty string.
        return  (durationInHrs != 0 ? durationHrsText+"h " :"") +
                (durationInMin != 0 ? durationMinText+"m " :"") +
                (durationInSec != 0 ? durationSecText+"s" :"");
    }
}
