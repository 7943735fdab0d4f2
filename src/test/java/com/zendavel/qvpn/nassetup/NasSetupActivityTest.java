/*
 * Drives the NAS setup form end to end under Robolectric and checks its validation rules. The
 * first test opens the form from the home screen's manual-add button, fills every field and saves.
 * It then denies the location permission and reads the stored NasEntry and its NasProperties back
 * from Realm. Last, it hands the form's result to the home screen and checks its list. The second
 * test calls the static validators directly with failing input, then checks that saving a
 * half-filled form marks only the first bad field. Before each test both tables are emptied in one
 * Realm transaction.
 */
package com.zendavel.qvpn.nassetup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.qnapcloud.QvpnDeviceClientActivity;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.stubs.GeoIpStandIn;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static com.zendavel.qvpn.nassetup.NasSetupFormValidator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NasSetupActivityTest {

    /**
     * Runs before every test, so getAllNas().get(0) later reads the entry this test saved and not
     * one left by an earlier test; both tables are cleared because values are read back from each.
     */
    @Before
    public void clearTables() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(NasEntry.class);
        realm.delete(NasProperties.class);
        realm.commitTransaction();
    }

    /**
     * Sets the text directly on the EditText found by id; a ClassCastException follows if the id
     * names another kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** ButterKnife ignores clicks until the main looper has run the one before. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualAddIsSavedWithPortsVpnTypeAndCountryAndListedAtHome() throws Exception {
        GeoIpStandIn geoIp = new GeoIpStandIn().place("127.0.0.1", "DE", "Germany", 52.52, 13.4);
        geoIp.start();
        // Points the app's service calls at the local server under the property name
        // QnapApiRetrofitCreator defines; the finally block clears it.
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, geoIp.getBaseUrl());
        try {
            // setup() runs the home screen's lifecycle up to resumed, so its add button exists and
            // handles clicks.
            QvpnDeviceClientActivity home = Robolectric.buildActivity(QvpnDeviceClientActivity.class).setup().visible().get();
            click(home, R.id.fab_manually);
            ShadowActivity.IntentForResult started;
            // The home screen may start other activities for result before the form, so the queue
            // is drained until the entry naming NasSetupActivity turns up; if the queue runs dry,
            // getNextStartedActivityForResult returns null and the loop fails with a
            // NullPointerException.
            do {
                started = shadowOf(home).getNextStartedActivityForResult();
            } while (!started.intent.getComponent().getClassName().equals(NasSetupActivity.class.getName()));

            // The form is built from the exact intent the home screen sent, so any extras it
            // carried reach the form as in the app.
            NasSetupActivity setup = Robolectric.buildActivity(NasSetupActivity.class, started.intent).setup().visible().get();
            type(setup, R.id.et_nas_name, "office");
            type(setup, R.id.et_nas_ip, "127.0.0.3");
            type(setup, R.id.et_nas_qth_psk, "psk-1");
            type(setup, R.id.et_nas_qth_port, "9443");
            type(setup, R.id.et_nas_username, "admin");
            type(setup, R.id.et_nas_password, "s3cret");
            ((Spinner) setup.findViewById(R.id.spn_vpn_type)).setSelection(VpnTypeEnum.QTH.getVpnPosition());
            // Opens the advanced options, then toggles automatic port detection; the test later
            // expects the typed 8080 and 18080 back as the user-selected LAN and internet ports.
            click(setup, R.id.tv_adv_options);
            click(setup, R.id.sw_detect_port_auto);
            type(setup, R.id.et_lan_port_value, "8080");
            type(setup, R.id.et_internet_port_value, "18080");
            // Saving does not finish at once: the form first asks for a runtime permission, which
            // the next step answers.
            click(setup, R.id.save_btn);

            // A LAN address is placed by the phone's location; the user refuses it, so the
            // phone's country comes from the geo-IP service.
            ShadowActivity.PermissionsRequest asked = shadowOf(setup).getLastRequestedPermission();
            // Answers with the same request code and permission names the form used;
            // PERMISSION_DENIED sends it down the refusal path described above.
            setup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            // The save completes asynchronously, so the test polls until the form is finishing
            // before reading its result code.
            waitFor(setup::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

            // Only one entry can exist here because the tables were emptied before the test.
            NasEntry nas = NasEntryDbManager.getAllNas().get(0);
            NasProperties props = nas.getNasEntryType();
            assertEquals("office", nas.getName());
            assertEquals("127.0.0.3", nas.getIpAddress());
            assertEquals("Germany", nas.getCountryName());
            assertEquals("DE", nas.getCountryCode());
            assertEquals(VpnTypeEnum.QTH.getVpnPosition(), props.getVpnType());
            // The QTH port is compared as the int 9443, while the LAN and internet ports below
            // stay the strings typed into the form.
            assertEquals(9443, props.getQthPort());
            assertEquals("psk-1", props.getQthPsk());
            assertEquals("8080", props.getUserSelectedLanPort());
            assertEquals("18080", props.getUserSelectedInternetPort());
            // The latency to the NAS is measured after saving.
            waitFor(() -> nas.getLatency() != 0);

            // The home screen and the form were built as separate controllers, so the form's
            // RESULT_OK and result intent are passed to the home screen by hand; idling the main
            // looper lets the list update before its first row is read.
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(setup).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            View row = ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0);
            assertEquals("office", ((TextView) row.findViewById(R.id.nas_row_item_view_nas_name_textview)).getText().toString());
        } finally {
            // Cleared in finally so a failed assertion still leaves no redirected URL and no
            // running server for the next test.
            System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
            geoIp.stop();
        }
    }

    @Test
    public void formRulesGiveTheirErrors() {
        // The validators are static and are handed the application context, so they are checked
        // here without any activity.
        Context c = BaseApplication.mContext;
        assertEquals(c.getString(R.string.err_03_nas_name_empty), validateNasName(c, ""));
        assertEquals(c.getString(R.string.err_05_nas_ipaddr_empty), validateDomainIpAddr(c, ""));
        // A value that is not empty but holds characters such as '!' and '_' is expected to get
        // the domain-name message, not the empty one.
        assertEquals(c.getString(R.string.err_08_domain_name), validateDomainIpAddr(c, "nas_1!"));
        assertEquals(c.getString(R.string.err_20_psk_empty), validatePreSharedKey(c, ""));
        // A single space counts as empty for the port rules, while '12a' is not empty but is not a
        // number and gets the invalid-port message.
        assertEquals(c.getString(R.string.err_37_vpn_port_empty), validateQthPort(c, " "));
        assertEquals(c.getString(R.string.err_38_vpn_port_invalid), validateQthPort(c, "12a"));
        assertEquals(c.getString(R.string.err_11_lan_port_empty), validateLanPort(c, " ", false));
        // The flag decides whether a password is required: with true an empty password gets the
        // error, with false the validator returns null, meaning no error.
        assertEquals(c.getString(R.string.err_07_nas_password_empty), validatePassword(c, "", true));
        assertNull(validatePassword(c, "", false));
        assertTrue(isPrivateIP("172.31.0.9"));
        assertFalse(isPrivateIP("172.32.0.9"));

        // On the form only the first failing field, in form order, shows its error.
        NasSetupActivity setup = Robolectric.buildActivity(NasSetupActivity.class, NasSetupActivity.createIntent(c)).setup().visible().get();
        // Only the name is filled, so the IP field is the first to fail; the PSK field, also
        // empty, must get no error and the form must stay open.
        type(setup, R.id.et_nas_name, "office");
        click(setup, R.id.save_btn);
        assertEquals(c.getString(R.string.err_05_nas_ipaddr_empty), String.valueOf(((EditText) setup.findViewById(R.id.et_nas_ip)).getError()));
        assertNull(((EditText) setup.findViewById(R.id.et_nas_qth_psk)).getError());
        assertFalse(setup.isFinishing());
    }
}
