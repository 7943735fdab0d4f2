/*
 * Walks through the demo app from start to end. MainActivity starts FileSelect, the picked .ovpn
 * file goes to ConfigConverter, and the result makes MainActivity start either LaunchVPN or
 * DisconnectVPN. A NasTunnelServer with one account listens locally, and the three files written
 * in setUp point at it. launch fills in the login screen that LaunchVPN asks for and starts
 * OpenVPNService. A receiver collects every status broadcast, so await can wait for a given state.
 * The service controller is kept across launches and destroyed in tearDown, along with the server.
 */
package com.zendavel.qvpndemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.openvpn.DisconnectVPN;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.VpnStatus;
import com.zendavel.stubs.NasTunnelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo's job: pick an .ovpn file, import it, then start its profile, or stop it when it is the
 * one running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app under test, used for services, notifications and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is "status detailstatus" from one VPN_STATUS broadcast, in order of arrival; the
     * first test clears it between phases.
     */
    private final List<String> statuses = new ArrayList<>();
    private NasTunnelServer nas;
    /**
     * Built on the first launch and reused afterwards, so a second profile starts on the service
     * that is already running.
     */
    private ServiceController<OpenVPNService> service;

    @Before
    public void setUp() throws Exception {
        // A null prepare result means VpnService.prepare needs no consent screen.
        ShadowVpnService.setPrepareResult(null); // VPN consent given
        nas = new NasTunnelServer(Collections.singletonMap("alice", "s3cret"), "psk-1");
        nas.start();
        // Every profile connects over TCP to the server's OpenVPN port on the loopback address and
        // asks for a username and password.
        String remote = "client\nproto tcp\nremote 127.0.0.1 " + nas.getOpenVpnPort() + "\nauth-user-pass\n";
        write("office.ovpn", remote);
        // home adds a leading comment line and a closed ca block, so importing it gives a profile
        // that differs from office.
        write("home.ovpn", "# home\n" + remote + "<ca>\nMIIB\n</ca>\n");
        // broken opens a ca block and never closes it, which the converter reports as an error.
        write("broken.ovpn", remote + "<ca>\nMIIB\n");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status") + " " + intent.getStringExtra("detailstatus"));
            }
        }, new IntentFilter("com.zendavel.qvpn.openvpn.VPN_STATUS"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null)
            service.destroy();
        nas.close();
    }

    /**
     * Files go to the root of external storage, where FileSelect lists them.
     */
    private static void write(String name, String text) throws Exception {
        try (Writer out = new FileWriter(new File(Environment.getExternalStorageDirectory(), name))) {
            out.write(text);
        }
    }

    /**
     * Starts the demo, taps the file in FileSelect and lets ConfigConverter import it; returns what
     * MainActivity starts then, or null.
     */
    private Intent pick(String name) {
        // Setting up MainActivity starts FileSelect for a result right away.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult select = shadowOf(main).getNextStartedActivityForResult();
        FileSelect fileSelect = Robolectric.buildActivity(FileSelect.class, select.intent).setup().get();
        ListView list = fileSelect.getListView();
        // Clicks the item whose text equals name; if none matches, nothing is clicked.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(name))
                shadowOf(list).performItemClick(i);
        // Hands FileSelect's result back to MainActivity, as if FileSelect had returned.
        shadowOf(main).receiveResult(select.intent, shadowOf(fileSelect).getResultCode(), shadowOf(fileSelect).getResultIntent());

        ShadowActivity.IntentForResult convert = shadowOf(main).getNextStartedActivityForResult();
        // Only created: the converter either finishes at once or shows a dialog, and when it is
        // still open the dialog's positive button confirms the import.
        ConfigConverter converter = Robolectric.buildActivity(ConfigConverter.class, convert.intent).create().get();
        if (!converter.isFinishing())
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(converter.isFinishing());
        // Clears earlier starts, so the next read returns only what MainActivity starts for the
        // converter's result.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(convert.intent, shadowOf(converter).getResultCode(), shadowOf(converter).getResultIntent());
        // Null when nothing was started, as with the broken file.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * LaunchVPN asks for the login the file's profile needs, then starts the service.
     */
    private void launch(Intent launchVpn) {
        // Only created; LaunchVPN then asks for a login through DashboardConnectivityActivity,
        // started for a result.
        LaunchVPN launcher = Robolectric.buildActivity(LaunchVPN.class, launchVpn).create().get();
        ShadowActivity.IntentForResult ask = shadowOf(launcher).getNextStartedActivityForResult();
        DashboardConnectivityActivity login = Robolectric.buildActivity(DashboardConnectivityActivity.class, ask.intent).setup().get();
        ((EditText) login.findViewById(com.zendavel.qvpn.R.id.et_nas_username)).setText("alice");
        ((EditText) login.findViewById(com.zendavel.qvpn.R.id.et_nas_password)).setText("s3cret");
        login.findViewById(com.zendavel.qvpn.R.id.tv_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's static click debounce is let go here
        shadowOf(launcher).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The service intent that LaunchVPN sent once it received the login result.
        Intent start = shadowOf(app).getNextStartedService();
        // Each later launch delivers its intent to the same service with flags 0 and start id 1.
        if (service == null)
            service = Robolectric.buildService(OpenVPNService.class, start).create();
        service.withIntent(start).startCommand(0, 1);
    }

    /**
     * Up to 250 rounds of 20 ms real sleep, about 5 s; the sleep leaves time for work done off the
     * main looper, and idle delivers the broadcasts it queued.
     */
    private void await(String status) throws InterruptedException {
        for (int i = 0; i < 250 && !statuses.contains(status); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(statuses + " lacks " + status, statuses.contains(status));
    }

    /**
     * Reads the title of the first notification posted.
     */
    private String notificationTitle() {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        return shown.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void importedFilesStartTheirProfileAndTheRunningOneStops() throws Exception {
        launch(pick("office.ovpn"));
        await("LEVEL_CONNECTED CONNECTED");
        String office = VpnStatus.getLastConnectedVPNProfile();
        assertEquals("OpenVPN: connected", notificationTitle());

        statuses.clear();
        launch(pick("home.ovpn"));
        await("LEVEL_CONNECTED CONNECTED");
        // Starting home while office runs gives exactly two broadcasts: the old process ends, then
        // home connects.
        assertEquals("[LEVEL_NOTCONNECTED NOPROCESS, LEVEL_CONNECTED CONNECTED]", statuses.toString());
        String home = VpnStatus.getLastConnectedVPNProfile();
        assertFalse(home.equals(office));

        // Picking the file of the running profile leads to DisconnectVPN instead of a launch.
        Intent stop = pick("home.ovpn");
        assertEquals(DisconnectVPN.class.getName(), stop.getComponent().getClassName());
        // Destroying the service ends the tunnel and sends NOPROCESS; the field is set to null so
        // tearDown does not destroy it a second time.
        service.destroy();
        service = null;
        await("LEVEL_NOTCONNECTED NOPROCESS");
        assertEquals("OpenVPN: disconnected", notificationTitle());
        // home was picked twice, but the imported_files preference still holds just the two
        // distinct profiles.
        assertEquals(new HashSet<>(Arrays.asList(office, home)),
                new HashSet<>(app.getSharedPreferences("imported_files", Context.MODE_PRIVATE).getAll().values()));
    }

    @Test
    public void aBrokenFileShowsTheErrorAndStartsNothing() {
        // The broken import starts nothing, and the converter's dialog shows the parse error.
        assertNull(pick("broken.ovpn"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("<ca> is not closed", message.getText().toString());
    }
}
