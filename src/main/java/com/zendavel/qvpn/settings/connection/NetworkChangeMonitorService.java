/*
 * Runs as a job that may reopen the dashboard to reconnect the VPN when Wi-Fi is available.
 * getBundle packs a preference key and its default value, as a string, into the job extras, and
 * onStartJob reads them back. onStartJob launches DashboardActivity with a connection intent only
 * when all four conditions hold: Wi-Fi is connected, a last-connected NAS id is stored, no NAS
 * connection is active, and the named boolean preference is true. All the work happens inside
 * onStartJob, which reports the job finished before returning.
 */
package com.zendavel.qvpn.settings.connection;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;

import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.utils.NetworkUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class NetworkChangeMonitorService extends JobService {
    public static final String PREF_VALUE = "prefValue";
    public static final String DEF_VALUE = "defValue";

    /**
     * The default is stored as text and later parsed with Boolean.parseBoolean, so any value other
     * than "true" (in any case) becomes false.
     */
    public static PersistableBundle getBundle(final String prefKey, final String defValue) {
        final PersistableBundle bundle = new PersistableBundle();
        bundle.putString(PREF_VALUE, prefKey);
        bundle.putString(DEF_VALUE, defValue);
        return bundle;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        final PersistableBundle bundle = params.getExtras();

        final String prefkey = bundle.getString(PREF_VALUE);
        final boolean defValue = Boolean.parseBoolean(bundle.getString(DEF_VALUE));

        if (NetworkUtils.isWifiConnected(this)) {
            // -1 is the sentinel for no previously connected NAS, and it blocks the reconnect
            // below.
            final int nasIdPrefValue = SharedPrefManager.getPreferenceValue(this,
                    "PREFERENCE_LAST_CONNECTED_NAS_ID",
                    -1);

            final boolean prefValue =
                    SharedPrefManager.getPreferenceValue(this,
                            prefkey,
                            defValue);
            if (nasIdPrefValue != -1 && !ConnectionInfo.isNasConnected() && prefValue) {
                final Intent intent = DashboardActivity
                        .createIntentForConnectionAction(this, nasIdPrefValue, true);
                // Required because startActivity is called from a service context, not from an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


        // The work is synchronous, so the job is marked finished here with no reschedule;
        // onStopJob returning false likewise asks for no retry.
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        return false;
    }
}
