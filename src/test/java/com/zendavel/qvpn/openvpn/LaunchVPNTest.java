/*
 * Runs the OpenVPN launch path against a local tunnel server that accepts user alice with password
 * s3cret. Each test saves a profile through ConfigParser and ProfileManager and opens LaunchVPN
 * with its UUID. It then follows progress through status broadcasts, which a receiver registered
 * in setUp collects as 'status detailstatus' strings. The first test lets LaunchVPN start
 * OpenVPNService, waits for the connected status and stops it with DisconnectVPN. The second
 * refuses the system VPN consent and then cancels the login screen, expecting a matching
 * not-connected status each time.
 */
package com.zendavel.qvpn.openvpn;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.openvpn.core.ConfigParser;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.ProfileManager;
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
import org.robolectric.shadows.ShadowVpnService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchVPNTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver on the main looper, which is why await idles the looper between
     * checks; JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> statuses = new ArrayList<>();
    private NasTunnelServer nas;

    @Before
    public void setUp() throws Exception {
        ShadowVpnService.setPrepareResult(null); // VPN consent given
        // Started fresh before each test and closed in tearDown.
        nas = new NasTunnelServer(Collections.singletonMap("alice", "s3cret"), "psk-1");
        nas.start();
        // Registered as not exported, so only broadcasts sent from inside the app reach it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status") + " " + intent.getStringExtra("detailstatus"));
            }
        }, new IntentFilter("com.zendavel.qvpn.openvpn.VPN_STATUS"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        nas.close();
    }

    /**
     * Saves a profile as the dashboard does, and completes it afterwards as OpenVpnManager does.
     */
    private String saveProfile(int port, String password) throws Exception {
        // The config has no inline certificates; 'auth-user-pass' makes the profile ask for a
        // username and password, and the remote line points it at the local server's port.
        ConfigParser parser = new ConfigParser();
        parser.parseConfig(new StringReader("client\nproto tcp\nremote 127.0.0.1 " + port + "\nauth-user-pass\n"));
        VpnProfile profile = parser.convertProfile();
        ProfileManager profileManager = ProfileManager.getInstance(app);
        profileManager.addProfile(profile);
        profileManager.saveProfile(app, profile);
        profileManager.saveProfileList(app);
        // Credentials are set on the object after it has been saved; the assertSame proves
        // ProfileManager hands back this same object, which is how LaunchVPN sees them. A null
        // password leaves the login still to be asked for.
        profile.mUsername = "alice";
        profile.mPassword = password;
        assertSame(profile, ProfileManager.get(app, profile.getUUIDString()));
        return profile.getUUIDString();
    }

    private static Intent launchIntent(String uuid) {
        // LaunchVPN finds the profile by the UUID under EXTRA_KEY.
        return new Intent(RuntimeEnvironment.getApplication(), LaunchVPN.class).putExtra(LaunchVPN.EXTRA_KEY, uuid).setAction(Intent.ACTION_MAIN);
    }

    private ServiceController<OpenVPNService> launch(String uuid) {
        // Creating LaunchVPN with consent already granted makes it start OpenVPNService;
        // Robolectric only records that start, so the service is built from the recorded intent
        // and sent one start command with flags 0 and start id 1.
        Robolectric.buildActivity(LaunchVPN.class, launchIntent(uuid)).create();
        return Robolectric.buildService(OpenVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private void await(String status) throws InterruptedException {
        // Polls at most 250 times with a 20 ms sleep, about five seconds, idling the main looper
        // each round so queued broadcasts get delivered.
        for (int i = 0; i < 250 && !statuses.contains(status); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On timeout the failure message lists every status seen so far.
        assertTrue(statuses + " lacks " + status, statuses.contains(status));
    }

    @Test
    public void savedProfileConnectsAndDisconnectVpnStopsIt() throws Exception {
        ServiceController<OpenVPNService> service = launch(saveProfile(nas.getOpenVpnPort(), "s3cret"));
        await("LEVEL_CONNECTED CONNECTED");
        assertTrue(VpnStatus.isVPNActive());

        // DisconnectVPN asks for the service to stop; Robolectric only records stopService, so the
        // test checks the recorded intent and then destroys the service itself, after which
        // NOPROCESS is expected.
        Robolectric.buildActivity(DisconnectVPN.class).create();
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        await("LEVEL_NOTCONNECTED NOPROCESS");
    }

    @Test
    public void refusedConsentOrCancelledLoginStartsNoTunnel() throws Exception {
        // A non-null prepare intent means the system would still ask for consent, so LaunchVPN
        // starts it for result instead of the service; RESULT_CANCELED stands for the user
        // refusing.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        LaunchVPN launchVpn = Robolectric.buildActivity(LaunchVPN.class, launchIntent(saveProfile(nas.getOpenVpnPort(), "s3cret"))).create().get();
        Intent consent = shadowOf(launchVpn).getNextStartedActivityForResult().intent;
        shadowOf(launchVpn).receiveResult(consent, Activity.RESULT_CANCELED, null);
        await("LEVEL_NOTCONNECTED USER_VPN_PERMISSION_CANCELLED");

        // With consent granted again but no password saved, LaunchVPN is expected to start the
        // dashboard's login screen for result; cancelling it should give the password-cancelled
        // status.
        ShadowVpnService.setPrepareResult(null);
        launchVpn = Robolectric.buildActivity(LaunchVPN.class, launchIntent(saveProfile(nas.getOpenVpnPort(), null))).create().get();
        Intent login = shadowOf(launchVpn).getNextStartedActivityForResult().intent;
        assertEquals(DashboardConnectivityActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(launchVpn).receiveResult(login, Activity.RESULT_CANCELED, null);
        await("LEVEL_NOTCONNECTED USER_VPN_PASSWORD_CANCELLED");
    }
}
