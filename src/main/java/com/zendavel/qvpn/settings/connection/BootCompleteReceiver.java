/*
 * Reacts to the device boot broadcast by opening the dashboard with a connection request for the
 * most recently connected NAS, but only when the connect-at-system-start preference is on. The NAS
 * id and that switch come from shared preferences, and the switch falls back to the
 * DefaultConnectionSettings default. A private helper builds a JobScheduler job for
 * NetworkChangeMonitorService that requires any network, with the same preference key and default
 * passed as extras.
 */
package com.zendavel.qvpn.settings.connection;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

/**
 * This receiver receives broadcast intent with {@link Intent#ACTION_BOOT_COMPLETED} intent
 * and based on system start settings, opens {@link DashboardActivity} to connect the last connected NAS
 */

public class BootCompleteReceiver extends BroadcastReceiver {

    /**
     * Fixed job id. JobScheduler replaces a pending job that has the same id, so scheduling again
     * does not stack jobs.
     */
    private static final int SYSTEM_START_JOB_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED) && checkSystemStartSetting(context)) {

            // -1 is passed on to the dashboard when no NAS id was ever stored.
            int nasId = SharedPrefManager.getPreferenceValue(context, "PREFERENCE_LAST_CONNECTED_NAS_ID", -1);
            Intent i = DashboardActivity.createIntentForConnectionAction(context, nasId, true);
            // Required because the receiver's Context is not an Activity, and Android lets a
            // non-Activity context start an activity only in a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }

    private boolean checkSystemStartSetting(Context context) {
        return SharedPrefManager.getPreferenceValue(context, "PREFERENCE_CONNECT_WHEN_SYSTEM_STARTS", DefaultConnectionSettings.getDefaultConnectWhenSystemStartsSettings());
    }

    private void scheduleNWChangeMonitor(Context context) {
        ComponentName component = new ComponentName(context, NetworkChangeMonitorService.class);
        JobInfo.Builder builder = new JobInfo.Builder(SYSTEM_START_JOB_ID, component);
        PersistableBundle bundle = NetworkChangeMonitorService.getBundle("PREFERENCE_CONNECT_WHEN_SYSTEM_STARTS",
                String.valueOf(DefaultConnectionSettings.getDefaultConnectWhenSystemStartsSettings()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(bundle);

        JobScheduler mJobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        mJobScheduler.schedule(builder.build());
    }
}
