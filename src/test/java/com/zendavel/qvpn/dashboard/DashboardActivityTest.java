/*
 * Drives DashboardActivity end to end under Robolectric against a local NasStandIn server that
 * also answers geo-IP lookups, with the main looper run by hand. setUp grants VPN consent and
 * location, pauses the choreographer, empties the NAS, property and log tables, starts the server,
 * points QnapApiRetrofitCreator at it, and makes the speed analyser service bindable. Helpers save
 * a NAS row, open the dashboard and wait for its map, click the connect button no faster than its
 * debounce allows, and build the activities and services the app starts, since Robolectric does
 * not launch them itself. Tests cover connecting over QTH and OpenVPN, the map, notifications, the
 * speed graph, the app list, surrounding NAS, tier-two tunnels and failure paths.
 */
package com.zendavel.qvpn.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.zendavel.qth.LaunchQthActivity;
import com.zendavel.qth.QthVpnService;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.SelectAvailableNetwork;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.dashboard.fragments.Tier1ConnectedTopologyFragment;
import com.zendavel.qvpn.dashboard.fragments.Tier2ConnectedTopologyFragment;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.openvpn.DisconnectVPN;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.VpnStatus;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.qvpn.settings.notification.NotificationSettings;
import com.zendavel.qvpn.speedgraph.live.LiveSpeedGraphActivity;
import com.zendavel.qvpn.speedgraph.live.SpeedBarGraphDataHelper;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The database id under which saveNas stores the NAS; the intents that open the dashboard name
     * it.
     */
    private static final int NAS_ID = 7;
    /**
     * The application under test, used for intents, system services and Robolectric's
     * registrations.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private NasStandIn nas;
    private DashboardActivity dashboard;
    /**
     * The wall-clock time of the last connect click, used to space clicks more than a second
     * apart.
     */
    private long lastClick;

    @Before
    public void setUp() throws Exception {
        ShadowVpnService.setPrepareResult(null); // VPN consent given
        ShadowChoreographer.setPaused(true); // the map's blink animations
        // Empties the tables the dashboard reads, so rows left by an earlier test do not show.
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().delete(NasEntry.class);
        Realm.getDefaultInstance().delete(NasProperties.class);
        Realm.getDefaultInstance().delete(ConnectionLogs.class);
        Realm.getDefaultInstance().commitTransaction();
        // ConnectionInfo is used only through static calls, so its state carries over between
        // tests unless it is cleared.
        ConnectionInfo.clearAll();
        // The admin account is the one saveNas stores the credentials for.
        nas = new NasStandIn("TS-453D", "TS-453D", NasStandIn.PackageState.ENABLED).account("admin", "s3cret", true)
                .vpnTypes(3, 4);
        // The server also answers geo-IP lookups: the device is placed by the loopback address it
        // connects from, and the NAS by the host name saved for it.
        nas.start(new GeoIpStandIn().place("127.0.0.1", "DE", "Germany", 52.52, 13.4).place("localhost", "FR", "France", 48.85, 2.35));
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, nas.getBaseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The dashboard binds to NetworkAnalyserService, and Robolectric completes a bind only
        // when a binder is registered for it, so the binder of a created instance is registered
        // here.
        NetworkAnalyserService analyser = Robolectric.buildService(NetworkAnalyserService.class).create().get();
        bindable(NetworkAnalyserService.class, analyser.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's static click debounce is let go here
        System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
        nas.stop();
    }

    /**
     * Makes bindService calls for this service class receive the given binder.
     */
    private void bindable(Class<?> service, IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Saves the NAS as the setup screen does. */
    private void saveNas(VpnTypeEnum vpnType, String password) {
        // The NAS is saved under the host name rather than an address, so the map places it by
        // that name's geo-IP entry; the port, QTH port and key come from the server.
        NasEntryDbManager.addOrUpdateNasDetails(NAS_ID, "Office NAS", "localhost", "admin", password, "France",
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
        // nanoTime sets the deadline, so clock changes cannot move it; each pass advances the
        // looper 100 ms while parking only 10 ms of real time, which leaves network threads time
        // to deliver replies.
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
        // Runs pending tasks first, so the effects of the previous click are in place before the
        // next one.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits out the rest of the second after lastClick; 1001 ms keeps the gap strictly above
        // one second, and on the first click lastClick is 0, so there is no wait.
        Thread.sleep(Math.max(0, lastClick + 1001 - System.currentTimeMillis()));
        dashboard.findViewById(R.id.btn_connect).performClick();
        lastClick = System.currentTimeMillis();
    }

    /** Waits for an intent of that class in the queue (started activities or services), passing over others. */
    private Intent awaitStarted(Supplier<Intent> queue, Class<?> target) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = queue.get();
            // Intents for other classes are taken off the queue and dropped, so a later wait never
            // sees them.
            if (next != null && target.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }

    private Intent awaitStarted(Class<? extends Activity> activity) {
        return awaitStarted(shadowOf(app)::getNextStartedActivity, activity);
    }

    /**
     * Waits for the button to read disconnect, then checks the static connection state and that
     * the tier-one topology fragment is shown.
     */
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
        // The connection state is already cleared by the time the button reads connect again.
        assertFalse(ConnectionInfo.isNasConnected());
    }

    /** Connects over QTH from the connect button; the service is bound for the stop and the speed analyser. */
    private QthVpnService.QthServiceBinder connectQth() throws InterruptedException {
        saveNas(VpnTypeEnum.QTH, "s3cret");
        open(DashboardActivity.createIntent(app, NAS_ID));
        clickConnectButton();
        // Creating LaunchQthActivity is enough for it to start the VPN service, which the next
        // line waits for.
        Robolectric.buildActivity(LaunchQthActivity.class, awaitStarted(LaunchQthActivity.class)).create();
        ServiceController<QthVpnService> service = Robolectric.buildService(QthVpnService.class,
                awaitStarted(shadowOf(app)::getNextStartedService, QthVpnService.class)).create();
        QthVpnService.QthServiceBinder binder = (QthVpnService.QthServiceBinder) service.get().onBind(new Intent());
        bindable(QthVpnService.class, binder); // bindable once created, as on a device
        service.startCommand(0, 1);
        // assertConnected waits for the button text, so running the service's start command is all
        // it takes to connect.
        assertConnected();
        return binder;
    }

    /** Taps a view of the network topology that the dashboard shows. */
    private void tapTopology(int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
        // performClick returns true only when a listener handled the tap, so a view with no
        // handler fails the test.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_net_topology_container)
                .getView().findViewById(id).performClick());
    }

    /**
     * A ButterKnife click. Its debounce is let go by a runnable that the view posts, which a view of
     * a window never drawn (the choreographer is paused) keeps; so it is let go here.
     */
    private static void click(Activity activity, int id) throws ReflectiveOperationException {
        // enabled is a static flag, as the null receiver shows; setting it to true lets the next
        // click through the debounce.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Builds the activity of that class that the caller started for a result, passing over others. */
    private <T extends Activity> T follow(Activity caller, Class<T> type, IntentForResult[] started) {
        // started belongs to the caller, so the same launch record can be handed to giveBack
        // later.
        await(() -> {
            IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
            // Launches for other activity classes are taken off the queue and dropped.
            if (next != null && type.getName().equals(next.intent.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        // setup runs create, start and resume, so the views are ready for clicks.
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /** Hands a finished activity's result back to its caller. */
    private void giveBack(Activity caller, IntentForResult started, Activity child) {
        // The child's result is read only once the child has called finish.
        await(child::isFinishing);
        // Robolectric does not deliver results itself, so the caller's result handling is driven
        // with the child's code and intent.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the list's first NAS, connects and logs in as admin; the list closes with the result. */
    private void logInToFirstSurroundingNas(SurroundingNasActivity list, IntentForResult toList) throws ReflectiveOperationException {
        // follow fills this with the login screen's launch, for giveBack to use.
        IntentForResult[] toLogin = new IntentForResult[1];
        ((RecyclerView) list.findViewById(R.id.rv_surronding_nas)).getChildAt(0).performClick();
        click(list, R.id.iv_refresh_surr_nas); // now "connect"
        DashboardConnectivityActivity login = follow(list, DashboardConnectivityActivity.class, toLogin);
        ((TextView) login.findViewById(R.id.et_nas_username)).setText("admin");
        ((TextView) login.findViewById(R.id.et_nas_password)).setText("s3cret");
        click(login, R.id.tv_connect);
        // Results go back innermost first: the login screen to the list, then the list to the
        // dashboard.
        giveBack(list, toLogin[0], login);
        giveBack(dashboard, toList, list);
    }

    /**
     * Reads only the rows that are laid out as children, not every adapter item.
     */
    private static List<String> rows(Activity list, int recyclerId, int nameId) {
        RecyclerView rv = (RecyclerView) list.findViewById(recyclerId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    @Test
    public void qthConnectsFromTheConnectButtonAndDisconnects() throws InterruptedException {
        QthVpnService.QthServiceBinder binder = connectQth();
        assertEquals("127.8.0.2", ConnectionInfo.getTierOneTunnelIp());
        assertEquals(1, nas.getSessionCount());
        assertEquals("[]", apps().toString()); // the NAS has an empty app catalogue
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty()); // "keep notification" is off at first

        disconnect();
        // The tunnel is confirmed down before the server's session count is checked.
        await(() -> !binder.isVpnActive());
        assertEquals(0, nas.getSessionCount()); // logged out at the tunnel IP
    }

    /** The names of the NAS's apps that the dashboard lists, once it has them. */
    private List<String> apps() {
        RecyclerView apps = (RecyclerView) dashboard.findViewById(R.id.rv_nas_apps);
        // The list becomes visible only once the apps have been fetched, so visibility marks the
        // end of loading.
        await(() -> apps.getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        // copyOfData reads the adapter's items, so the names do not depend on which rows are laid
        // out.
        for (Object app : ((BaseRecyclerAdapter) apps.getAdapter()).copyOfData())
            names.add(((com.zendavel.qvpn.api.nas.ordinary_nas_apps.Application) app).getApplicationName());
        return names;
    }

    private static Marker marker(MapOpenedFragment map, String field) throws ReflectiveOperationException {
        // The markers are private fields of MapOpenedFragment, so they are read by reflection.
        Field marker = MapOpenedFragment.class.getDeclaredField(field);
        marker.setAccessible(true);
        return (Marker) marker.get(map);
    }

    @Test
    public void theMapMarksTheDeviceAndTheNasWhereTheGeoIpServicePlacesThem() throws Exception {
        saveNas(VpnTypeEnum.QTH, "s3cret");
        open(DashboardActivity.createIntent(app, NAS_ID));
        MapOpenedFragment map = (MapOpenedFragment) dashboard.getSupportFragmentManager().findFragmentByTag(DashboardActivity.FRAGMENT_TAG_MAP);
        // The two markers come from separate lookups, so the test waits until both are set.
        await(() -> {
            try {
                return marker(map, "mMarkerDevice") != null && marker(map, "mMarkerTier1") != null;
            } catch (ReflectiveOperationException e) {
                // The lambda cannot throw a checked exception, so a reflection failure is rethrown
                // as an assertion error.
                throw new AssertionError(e);
            }
        });
        assertEquals(new LatLng(52.52, 13.4), marker(map, "mMarkerDevice").getPosition()); // this device, by its own IP
        assertEquals(new LatLng(48.85, 2.35), marker(map, "mMarkerTier1").getPosition()); // the NAS, by its address
    }

    @Test
    public void keepNotificationGivesTheConnectedNotificationWhoseActionDisconnects() throws Exception {
        NotificationSettings settings = Robolectric.buildActivity(NotificationSettings.class).setup().get();
        // Sound on connect stays disabled until keep notification is turned on.
        assertFalse(settings.findViewById(R.id.s_sound_connect).isEnabled());
        settings.findViewById(R.id.s_keep_notification).performClick();
        assertTrue(settings.findViewById(R.id.s_sound_connect).isEnabled());
        QthVpnService.QthServiceBinder binder = connectQth();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification connected = shadowOf(notifications).getAllNotifications().get(0);
        // Inflates the notification's custom layout so the action's label can be read.
        View shown = connected.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.disconnect), ((TextView) shown.findViewById(R.id.action)).getText().toString());
        // The content intent is read back from its PendingIntent instead of being sent.
        Intent action = shadowOf(connected.contentIntent).getSavedIntent();
        Method onNewIntent = DashboardActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(dashboard, action); // the dashboard is singleTop
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the tunnel is down and the notification has been removed.
        await(() -> !binder.isVpnActive() && shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theLiveSpeedGraphShowsTheSpeedsOfTheBytesTheTunnelCounted() throws Exception {
        ServiceController<NetworkAnalyserService> analyser = Robolectric.buildService(NetworkAnalyserService.class,
                NetworkAnalyserService.createIntent(app, 0, 320, "test")).create().startCommand(0, 1); // as the NAS list starts it
        NetworkAnalyserService.NetworkAnalyserServiceBinder speeds = (NetworkAnalyserService.NetworkAnalyserServiceBinder) analyser.get().onBind(new Intent());
        // Replaces the binder registered in setUp with this started instance's binder, so the
        // dashboard and the graph both use this instance.
        bindable(NetworkAnalyserService.class, speeds);
        QthVpnService.QthServiceBinder tunnel = connectQth();
        // The graph menu item starts LiveSpeedGraphActivity, which is built visible so its views
        // are attached to a window.
        shadowOf(dashboard).clickMenuItem(R.id.menu_action_item_graph);
        LiveSpeedGraphActivity graph = Robolectric.buildActivity(LiveSpeedGraphActivity.class,
                awaitStarted(LiveSpeedGraphActivity.class)).setup().visible().get();

        TextView upload = (TextView) graph.findViewById(R.id.live_speed_graph_upload_speed_textview);
        TextView download = (TextView) graph.findViewById(R.id.live_speed_graph_download_speed_textview);
        await(() -> { // a sample of the tunnel's byte counters, every 5 s, shown in bytes a second
            List<TxRxSpeedInfo> samples = speeds.getSpeedCache();
            TxRxSpeedInfo last = samples.isEmpty() ? null : samples.get(samples.size() - 1);
            // The shown text has to equal getSpeedOnly applied to the last sample's speeds, so the
            // graph is checked against the same formatting it uses.
            return last != null && last.isVpn() && last.getUploadSpeed() > 0 && last.getDownloadSpeed() > 0
                    && upload.getText().toString().equals(SpeedBarGraphDataHelper.getSpeedOnly(graph, last.getUploadSpeed(), 0).toString())
                    && download.getText().toString().equals(SpeedBarGraphDataHelper.getSpeedOnly(graph, last.getDownloadSpeed(), 0).toString());
        });
        assertTrue(tunnel.getTxBytes() > 0 && tunnel.getRxBytes() > 0); // the heartbeat's bytes
        analyser.destroy(); // its sampling thread ends
    }

    @Test
    public void theNasAppsAreListedOnceConnected() throws InterruptedException {
        // Registers two apps on the server, and the dashboard has to list them in this order.
        nas.app("Qfile", "com.example.qfile", "market://details?id=com.example.qfile")
                .app("Qsync", "com.example.qsync", "market://details?id=com.example.qsync");
        connectQth();
        assertEquals("[Qfile, Qsync]", apps().toString());
    }

    @Test
    public void surroundingNasAreListedAtTheTunnelIpAndOneIsLoggedInToAndDisconnected() throws Exception {
        // The first surrounding NAS is at the loopback address, where the server itself listens,
        // so it can be logged in to.
        nas.surroundingNas("Lab NAS", "127.0.0.1", "TS-251", "TS-251").surroundingNas("Backup NAS", "127.9.9.9", "TS-231", "TS-231");
        connectQth();
        IntentForResult[] toList = new IntentForResult[1];
        tapTopology(R.id.iv_surrounding_nas_icon);
        // follow also fills toList, which giveBack needs later.
        SurroundingNasActivity list = follow(dashboard, SurroundingNasActivity.class, toList);
        await(() -> rows(list, R.id.rv_surronding_nas, R.id.surrounding_nas_item_textview).size() == 2);
        assertEquals("[Lab NAS, Backup NAS]", rows(list, R.id.rv_surronding_nas, R.id.surrounding_nas_item_textview).toString());

        logInToFirstSurroundingNas(list, toList[0]); // logged in, the list closes
        // A second session on the server, from logging in to the surrounding NAS.
        assertEquals(2, nas.getSessionCount());

        tapTopology(R.id.iv_surrounding_nas_icon); // the topology now holds Lab NAS
        SurroundingNasActivity again = follow(dashboard, SurroundingNasActivity.class, toList);
        click(again, R.id.iv_refresh_surr_nas); // now "disconnect"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Disconnecting the surrounding NAS ends its session and leaves the tunnel's session open.
        await(() -> nas.getSessionCount() == 1);
    }

    @Test
    public void tierTwoTunnelIsListedAtTheTunnelIpThenEnabledAndRoutedThrough() throws Exception {
        // The server gets one adapter, one tier-two tunnel of type 256 and one surrounding NAS.
        nas.adapter("eth0", "Adapter 1").tunnel(256, "Office", "vpn.example.net").surroundingNas("Lab NAS", "127.0.0.1", "TS-251", "TS-251");
        connectQth();
        IntentForResult[] toList = new IntentForResult[1];
        tapTopology(R.id.iv_right_nas);
        SelectAvailableNetwork list = follow(dashboard, SelectAvailableNetwork.class, toList);
        await(() -> rows(list, R.id.rv_available_network_list, R.id.tv_select_tunnel_profile_name).size() == 2);
        assertEquals("[Adapter 1, Office]", rows(list, R.id.rv_available_network_list, R.id.tv_select_tunnel_profile_name).toString());

        // Child 1 is the Office tunnel row, after the adapter row.
        View office = ((RecyclerView) list.findViewById(R.id.rv_available_network_list)).getChildAt(1);
        office.findViewById(R.id.tv_select_tunnel_is_enabled).performClick();
        // The row is looked up again on every pass, because the list may rebind or replace the
        // view once the tunnel is enabled.
        await(() -> "Disable".equals(((TextView) ((RecyclerView) list.findViewById(R.id.rv_available_network_list))
                .getChildAt(1).findViewById(R.id.tv_select_tunnel_is_enabled)).getText().toString()));
        ((RecyclerView) list.findViewById(R.id.rv_available_network_list)).getChildAt(1).findViewById(R.id.rb_select_tunnel).performClick();
        // click lets this tap past the ButterKnife debounce flag.
        click(list, R.id.connect_button);
        giveBack(dashboard, toList[0], list);
        await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_net_topology_container)
                instanceof Tier2ConnectedTopologyFragment); // the tunnel carries the traffic now

        IntentForResult[] toSurrounding = new IntentForResult[1];
        tapTopology(R.id.iv_surrounding_nas_icon); // tier 1's surrounding NAS, beside the tunnel
        SurroundingNasActivity surrounding = follow(dashboard, SurroundingNasActivity.class, toSurrounding);
        // Only one surrounding NAS is configured, so the list has one row.
        await(() -> rows(surrounding, R.id.rv_surronding_nas, R.id.surrounding_nas_item_textview).size() == 1);
        logInToFirstSurroundingNas(surrounding, toSurrounding[0]);
        View topology = dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_net_topology_container).getView();
        assertEquals(View.VISIBLE, topology.findViewById(R.id.ll_surrounding_nas_single).getVisibility());
        assertEquals("Lab NAS", ((TextView) topology.findViewById(R.id.surrounding_nas_item_textview)).getText().toString());
    }

    @Test
    public void aRevokedTunnelEndsTheSessionOnTheNas() throws Exception {
        QthVpnService.QthServiceBinder binder = connectQth();
        // VpnService answers this transaction code by calling onRevoke.
        binder.transact(IBinder.LAST_CALL_TRANSACTION, Parcel.obtain(), null, 0); // as the platform revokes the VPN
        // Revocation has to stop the tunnel and also log out on the server.
        await(() -> !binder.isVpnActive() && nas.getSessionCount() == 0);
    }

    @Test
    public void aConnectionActionForAnotherNasLogsInToItOnce() throws Exception {
        saveNas(VpnTypeEnum.QTH, "s3cret");
        // A second saved NAS on the same server, stored with a wrong password.
        NasEntryDbManager.addOrUpdateNasDetails(NAS_ID + 1, "Home NAS", "127.0.0.1", "admin", "wrong", "Germany",
                false, 0, false, null, null, String.valueOf(nas.getPort()), null, false, NasTypeEnum.ADDED_MANUALLY,
                true, VpnTypeEnum.QTH.getVpnPosition(), nas.getQthPort(), NasStandIn.QTH_PSK);
        open(DashboardActivity.createIntent(app, NAS_ID));
        Method onNewIntent = DashboardActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        // The action names the second NAS and reaches the open dashboard the way a new intent
        // would.
        onNewIntent.invoke(dashboard, DashboardActivity.createIntentForConnectionAction(app, NAS_ID + 1, true));
        awaitStarted(DashboardConnectivityActivity.class); // Home NAS's password is wrong
        assertEquals(2, Realm.getDefaultInstance().where(ConnectionLogs.class).equalTo("nasEntryId", NAS_ID + 1)
                .count()); // one "connecting", one "sign-in failed"
    }

    @Test
    public void speedTrackingStopsBeforeAnyTunnel() {
        NetworkAnalyserService analyser = Robolectric.buildService(NetworkAnalyserService.class,
                NetworkAnalyserService.createIntent(app, 0, 320, "test")).create().startCommand(0, 1).get();
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true); // as a device does for a connection never bound
        // stopService returns true only the first time, while the service is still running.
        assertTrue(analyser.stopService(NetworkAnalyserService.createIntentToStop(app, "test")));
        assertFalse(analyser.stopService(NetworkAnalyserService.createIntentToStop(app, "test"))); // already stopped
    }

    @Test
    public void openVpnConnectsFromTheConnectionActionAndDisconnects() throws InterruptedException {
        saveNas(VpnTypeEnum.OPEN_VPN, "s3cret");
        open(DashboardActivity.createIntentForConnectionAction(app, NAS_ID, true)); // as the notification's connect
        // Creating LaunchVPN is enough for it to start OpenVPNService, which the next line waits
        // for.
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
        // The credentials screen shows the invalid-credentials message as its title.
        DashboardConnectivityActivity dialog = Robolectric.buildActivity(DashboardConnectivityActivity.class, credentials).setup().get();
        assertEquals(dialog.getString(R.string.invalid_credentials),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, Realm.getDefaultInstance().where(ConnectionLogs.class).equalTo("nasEntryId", NAS_ID)
                .equalTo("status", app.getString(R.string.debuglog_invalid_un_pwd)).count()); // S_NUM_4
        // The button still offers connect, because the failed attempt left no connection.
        assertEquals(dashboard.getString(R.string.connect), buttonText());
    }
}
