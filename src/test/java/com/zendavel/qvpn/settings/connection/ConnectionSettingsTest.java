/*
 * Checks the connection settings screen's switch for retrying when the tunnel stops responding.
 * Flipping it should store false under KEY in shared preferences, disable the disconnection-time
 * spinner and write one debug log row. Apply and its confirmation should restore true, enable the
 * spinner and write a second row. Debug logs are removed before the test so the recorded statuses
 * start empty.
 */
package com.zendavel.qvpn.settings.connection;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.connection_logs.ConnectionLogsDbManager;
import com.zendavel.storage.database.tables.ConnectionLogs;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionSettingsTest {

    private static final String KEY = "PREFERENCE_IS_TUNNEL_NOT_RESPONDING_RETRY_ENABLED";

    @Before
    public void clearLogs() {
        ConnectionLogsDbManager.removeDebugLogs();
    }

    /**
     * Reads every ConnectionLogs row in Realm and keeps only its status text, which the test
     * compares with the app's debug-log strings.
     */
    private static List<String> loggedStatuses() {
        List<String> statuses = new ArrayList<>();
        for (ConnectionLogs row : Realm.getDefaultInstance().where(ConnectionLogs.class).findAll()) {
            statuses.add(row.getStatus());
        }
        return statuses;
    }

    @Test
    public void aFlippedSwitchIsStoredAndLoggedAndResetAllRestoresIt() {
        ConnectionSettings screen = Robolectric.buildActivity(ConnectionSettings.class).setup().get();
        // Loading the saved value into the switch must not count as a user change.
        assertTrue("opening the screen logs nothing", loggedStatuses().isEmpty());

        screen.findViewById(R.id.s_tunnel_not_responding).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed here is true, so the assertion only passes if false was really
        // stored.
        assertFalse(SharedPrefManager.getPreferenceValue(screen, KEY, true));
        assertFalse(screen.findViewById(R.id.spinner_max_time_for_tunnel_disconnection).isEnabled());
        assertEquals(Arrays.asList(screen.getString(R.string.debuglog_disable_retry_no_resp)), loggedStatuses());

        // Apply opens a confirmation dialog; its positive button resets the settings.
        screen.findViewById(R.id.btn_apply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This time the default is false, so the assertion needs a stored true.
        assertTrue(SharedPrefManager.getPreferenceValue(screen, KEY, false));
        assertTrue(screen.findViewById(R.id.spinner_max_time_for_tunnel_disconnection).isEnabled());
        // The test expects both rows, the disable entry first and the enable entry second.
        assertEquals(Arrays.asList(screen.getString(R.string.debuglog_disable_retry_no_resp),
                screen.getString(R.string.debuglog_enable_retry_no_resp)), loggedStatuses());
    }
}
