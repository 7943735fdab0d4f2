package com.zendavel.qvpn.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zendavel.qth.LaunchQthActivity;
import com.zendavel.qth.QthVpnService;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.dashboard.fragments.Tier1ConnectedTopologyFragment;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.openvpn.DisconnectVPN;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.VpnStatus;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.tables.ConnectionLogs;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.utils.NasTypeEnum;
import com.zendavel.stubs.GeoIpStandIn;
import com.zendavel.stubs.NasStandIn;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private static final int NAS_ID = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private NasStandIn nas;
    private DashboardActivity dashboard;
    private long lastClick;

    @Before
    public void setUp() throws Exception {
        ShadowVpnService.setPrepareResult(null); // VPN consent given
        ShadowChoreographer.setPaused(true); // the map's blink animations
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().delete(NasEntry.class);
        Realm.getDefaultInstance().delete(NasProperties.class);
        Realm.getDefaultInstance().delete(ConnectionLogs.class);
        Realm.getDefaultInstance().commitTransaction();
        ConnectionInfo.clearAll();
        nas = new NasStandIn("TS-453D", "TS-453D", NasStandIn.PackageState.ENABLED).account("admin", "s3cret", true)
                .vpnTypes(3, 4).app("Qfile", "com.example.qfile", "market://details?id=com.example.qfile");
        nas.start(new GeoIpStandIn().place("127.0.0.1", "DE", "Germany", 52.52, 13.4));
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, nas.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NetworkAnalyserService analyser = Robolectric.buildService(NetworkAnalyserService.class).create().get();
        bindable(NetworkAnalyserService.class, analyser.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's static click debounce is let go here
        System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
        nas.stop();
    }

    private void bindable(Class<?> service, IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Saves the NAS as the setup screen does. */
    private void saveNas(VpnTypeEnum vpnType, String password) {
        NasEntryDbManager.addOrUpdateNasDetails(NAS_ID, "Office NAS", "127.0.0.1", "admin", password, "Germany",
                false, 0, false, null, null, String.valueOf(nas.getPort()), null, false, NasTypeEnum.ADDED_MANUALLY,
                true, vpnType.getVpnPosition(), nas.getQthPort(), NasStandIn.QTH_PSK);
    }

    /** Opens the dashboard and waits for its map, which comes once the device's place is known. */
    private void open(Intent intent) {
        dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // no GPS fix: the place is then looked up by IP
        await(() -> dashboard.getSupportFragmentManager().findFragmentByTag(DashboardActivity.FRAGMENT_TAG_MAP) != null);
    }

    /** Runs the main looper, its clock going ten times as fast as the wall clock, until done (at most 15 s). */
    private void await(BooleanSupplier done) {
        for (long end = System.nanoTime() + 15_000_000_000L; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(10_000_000);
        }
    }

    private String buttonText() {
        return ((TextView) dashboard.findViewById(R.id.btn_connect)).getText().toString();
    }

    /** The button takes one click a second, by the wall clock. */
    private void clickConnectButton() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(Math.max(0, lastClick + 1001 - System.currentTimeMillis()));
        dashboard.findViewById(R.id.btn_connect).performClick();
        lastClick = System.currentTimeMillis();
    }

    /** Waits for an intent of that class in the queue (started activities or services), passing over others. */
    private Intent awaitStarted(Supplier<Intent> queue, Class<?> target) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = queue.get();
            if (next != null && target.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    private Intent awaitStarted(Class<? extends Activity> activity) {
        return awaitStarted(shadowOf(app)::getNextStartedActivity, activity);
    }

    private void assertConnected() {
        await(() -> dashboard.getString(R.string.disconnect).equals(buttonText()));
        shadowOf(Looper.getMainLooper()).idle(); // the topology's fragment transaction
        assertTrue(ConnectionInfo.isNasConnected());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_net_topology_container)
                instanceof Tier1ConnectedTopologyFragment);
    }

    /** Clicks disconnect and confirms it. */
    private void disconnect() throws InterruptedException {
        clickConnectButton();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> dashboard.getString(R.string.connect).equals(buttonText()));
        assertFalse(ConnectionInfo.isNasConnected());
    }

    @Test
    public void qthConnectsFromTheConnectButtonAndDisconnects() throws InterruptedException {
        saveNas(VpnTypeEnum.QTH, "s3cret");
        open(DashboardActivity.createIntent(app, NAS_ID));
        clickConnectButton();
        Robolectric.buildActivity(LaunchQthActivity.class, awaitStarted(LaunchQthActivity.class)).create();
        QthVpnService service = Robolectric.buildService(QthVpnService.class,
                awaitStarted(shadowOf(app)::getNextStartedService, QthVpnService.class)).create().startCommand(0, 1).get();
        QthVpnService.QthServiceBinder binder = (QthVpnService.QthServiceBinder) service.onBind(new Intent());
        bindable(QthVpnService.class, binder); // for the stop and the speed analyser
        assertConnected();
        assertEquals("127.8.0.2", ConnectionInfo.getTierOneTunnelIp());

        disconnect();
        await(() -> !binder.isVpnActive());
    }

    @Test
    public void openVpnConnectsFromTheConnectionActionAndDisconnects() throws InterruptedException {
        saveNas(VpnTypeEnum.OPEN_VPN, "s3cret");
        open(DashboardActivity.createIntentForConnectionAction(app, NAS_ID, true)); // as the notification's connect
        Robolectric.buildActivity(LaunchVPN.class, awaitStarted(LaunchVPN.class)).create();
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class,
                awaitStarted(shadowOf(app)::getNextStartedService, OpenVPNService.class)).create().startCommand(0, 1);
        assertConnected();
        assertTrue(VpnStatus.isVPNActive());

        disconnect();
        Robolectric.buildActivity(DisconnectVPN.class, awaitStarted(DisconnectVPN.class)).create();
        service.destroy(); // as the stopService of DisconnectVPN does
        await(() -> !VpnStatus.isVPNActive());
    }

    @Test
    public void wrongPasswordAsksForCredentialsAgain() throws InterruptedException {
        saveNas(VpnTypeEnum.QTH, "wrong");
        open(DashboardActivity.createIntent(app, NAS_ID));
        clickConnectButton();
        Intent credentials = awaitStarted(DashboardConnectivityActivity.class);
        DashboardConnectivityActivity dialog = Robolectric.buildActivity(DashboardConnectivityActivity.class, credentials).setup().get();
        assertEquals(dialog.getString(R.string.invalid_credentials),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, Realm.getDefaultInstance().where(ConnectionLogs.class).equalTo("nasEntryId", NAS_ID)
                .equalTo("status", app.getString(R.string.debuglog_invalid_un_pwd)).count()); // S_NUM_4
        assertEquals(dashboard.getString(R.string.connect), buttonText());
    }
}
