/*
 * Drives the tier-two tunnel screens through Robolectric against a NasStandIn served over HTTP on
 * 127.0.0.1. Each test configures the NAS, logs in as admin for a session id, opens
 * SelectAvailableNetwork with it and clicks through the screens. Activities started for a result
 * are built by follow, and their results are handed back by giveBack, innermost first. waitFor
 * advances the main looper while the HTTP calls run on other threads. Outcomes are checked on
 * screen through the RecyclerView rows and on the NAS through nasTunnels.
 */
package com.zendavel.qvpn.addtier2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelActivity;
import com.zendavel.qvpn.addtier2.vyper_vpn.SelectProtocol;
import com.zendavel.qvpn.addtier2.vyper_vpn.VyprVpnActivity;
import com.zendavel.qvpn.api.ApiResult;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.enable_tunnel.EnableTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.GetTierTwoTunnelsApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ReqTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;
import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.stubs.NasStandIn;
import com.zendavel.stubs.NasStandIn.PackageState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tier-two tunnel screens' rules, opened as the dashboard opens them, against a stand-in NAS on
 * loopback; DashboardActivityTest reaches the list from a connected dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAvailableNetworkTest {
    private static final String HOST = "127.0.0.1";
    private NasStandIn mNas;
    private String mSid;

    private NasStandIn nas() {
        return new NasStandIn("TS-453D", "TS-453D", PackageState.ENABLED).account("admin", "s3cret", true);
    }

    private ReqNasInfo info() {
        // Uses the running NAS's port, so it is valid only after start has set mNas and started
        // it.
        return new ReqNasInfo(String.valueOf(mNas.getPort()), ProtocolEnum.HTTP);
    }

    /** Starts the NAS and logs in as the dashboard has before it offers tier two. */
    private void start(NasStandIn nas) throws Exception {
        mNas = nas;
        mNas.start();
        ApiResult<ResNasLoginModel> login = new ApiResult<>();
        // The password is sent encoded with RealmHelper.getEncodedText; the returned auth sid is
        // used by every later request and by the opened list.
        new NasLoginApiRequest().makeRequest(login, new ReqNasLoginModel(info(), HOST, "admin", RealmHelper.getEncodedText("s3cret")));
        mSid = login.get().getAuthSid();
    }

    /** Opens the list as DashboardActivity.onClickTierTwo does. */
    private SelectAvailableNetwork open(boolean admin) {
        // admin decides what the list offers: with false the add container is gone and only the
        // tunnel turned on is listed, as the first test checks.
        Intent intent = SelectAvailableNetwork.createIntent(RuntimeEnvironment.getApplication(), HOST, mSid,
                String.valueOf(mNas.getPort()), ProtocolEnum.HTTP, null, "Home NAS", admin);
        return Robolectric.buildActivity(SelectAvailableNetwork.class, intent).setup().get();
    }

    /** ButterKnife drops clicks until a runnable it posts runs; an earlier test's looper may have lost it. */
    @Before
    public void clicksAllowed() throws Exception {
        // The field is static, so setBoolean takes null for the instance; a renamed field throws
        // NoSuchFieldException and fails every test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stop() throws Exception {
        mNas.stop();
    }

    /** Runs the main looper, its clock moving on, until done (at most 10 s of real time). */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the looper clock 50 ms and then parks 5 ms of real time for the HTTP
            // threads; a condition needing 2 s of looper time takes about 40 passes, and the
            // assert above fails once 10 s of real time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(5000000);
        }
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_select_tunnel_profile_name)).getText().toString();
    }

    private static List<String> rows(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_available_network_list);
        List<String> names = new ArrayList<>();
        // Counts only rows the RecyclerView has laid out as children, not every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) names.add(name(rv.getChildAt(i)));
        return names;
    }

    private static View row(Activity list, String name) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_available_network_list);
        // The first row whose name matches exactly, or null.
        for (int i = 0; i < rv.getChildCount(); i++) if (name.equals(name(rv.getChildAt(i)))) return rv.getChildAt(i);
        return null;
    }

    private static String label(Activity list, String name) {
        View row = row(list, name);
        // Null when there is no such row, so a waitFor on a label keeps waiting until the row
        // appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_select_tunnel_is_enabled)).getText().toString();
    }

    /** Builds the activity the caller just started for a result, checking its class. */
    private static <T extends Activity> T follow(Activity caller, Class<T> type, IntentForResult[] started) {
        // Waits until the caller has started an activity for a result; the array slot hands that
        // record back to the test for giveBack.
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        started[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /** Hands a finished activity's result back to its caller. */
    private static void giveBack(Activity caller, IntentForResult started, Activity child) {
        waitFor(child::isFinishing);
        // Passes the child's result with the original request Intent, so the caller sees its own
        // request code.
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ButterKnife's click debounce
        // performClick returns true only when the view has a click listener, so a view without one
        // fails here.
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private List<ResTierTwoTunnelsModelData> nasTunnels() {
        ApiResult<ResTierTwoTunnelsModel> list = new ApiResult<>();
        // Reads the tunnels straight from the NAS with the same sid, apart from what the screens
        // show.
        new GetTierTwoTunnelsApiRequest().makeRequest(list, new ReqTierTwoTunnelsModel(info(), HOST, mSid));
        return list.get().getData();
    }

    @Test
    public void nonAdminSeesOnlyConnectedTunnelsAndCannotAdd() throws Exception {
        start(nas().adapter("eth0", "Adapter 1").tunnel(256, "Off", "a.example.net").tunnel(512, "On", "b.example.net")
                .tunnelTotals(3000000000L, 5000000000L));
        ApiResult<ResEnableDisableTierTwoTunnelModel> on = new ApiResult<>();
        // Turns tunnel 512 on through the API before the list opens; for a non-admin, the list
        // then shows only that tunnel, without the Off tunnel or the adapter row.
        new EnableTierTwoTunnelApiRequest().makeRequest(on, new ReqEnableDisableTierTwoTunnelModel(info(), HOST, mSid, "512", "2"));
        assertTrue(on.get().getData().getEnable());
        SelectAvailableNetwork list = open(false);
        waitFor(() -> !rows(list).isEmpty());
        assertEquals("[On]", rows(list).toString());
        assertEquals(View.GONE, list.findViewById(R.id.rr_add_tunnel_container).getVisibility());
    }

    @Test
    public void addsAnL2tpTunnelThroughTheFormConnectsItAndRenamesIt() throws Exception {
        start(nas().adapter("eth0", "Adapter 1"));
        SelectAvailableNetwork list = open(true);
        // With only an adapter configured, the admin list has one row, Adapter 1.
        waitFor(() -> rows(list).size() == 1);
        IntentForResult[] toAdd = new IntentForResult[1], toForm = new IntentForResult[1];
        click(list, R.id.tv_new_tunnel);
        AddNewTunnelActivity add = follow(list, AddNewTunnelActivity.class, toAdd);
        click(add, R.id.tv_add_other_vpn_service);
        ProfileEditActivity form = follow(add, ProfileEditActivity.class, toForm);
        // The form opened from the other-VPN entry starts on L2TP.
        assertEquals("L2TP", ((Spinner) form.findViewById(R.id.spn_server_vpn_type)).getSelectedItem().toString());
        type(form, R.id.et_profile_name, "Home office");
        type(form, R.id.et_server_addr_ip, "vpn.example.net");
        type(form, R.id.et_profile_username, "bob");
        type(form, R.id.et_profile_password, "pw1");
        type(form, R.id.et_preshared_key, "psk1");
        ((Switch) form.findViewById(R.id.sw_conn_immediately)).setChecked(true);
        click(form, R.id.save_btn);

        // Results go back innermost first: the form's to the add screen, then the add screen's to
        // the list.
        giveBack(add, toForm[0], form);
        assertTrue(ProfileEditActivity.getDataFromIntent(shadowOf(form).getResultIntent()).isConnectSuccess());
        giveBack(list, toAdd[0], add);
        // Waits until the new row appears and its enable label reads Disable.
        waitFor(() -> "Disable".equals(label(list, "Home office")));
        ResTierTwoTunnelsModelData saved = nasTunnels().get(0);
        // The saved L2TP tunnel carries type 512 on the NAS.
        assertEquals(512, saved.getType());
        assertEquals("vpn.example.net", saved.getServerIp());
        assertEquals("psk1", saved.getPsk());

        row(list, "Home office").findViewById(R.id.fl_select_tunnel_overflow_layout).performClick();
        // menuItem checks that EDIT sits at its ordinal, and the click uses position 0, so both
        // agree only while that ordinal is 0.
        menuItem(AvailableNetworkTunnelMenuOptions.EDIT).performItemClick(null, 0, 0);
        form = follow(list, ProfileEditActivity.class, toForm);
        assertEquals("Home office", ((EditText) form.findViewById(R.id.et_profile_name)).getText().toString());
        type(form, R.id.et_profile_name, "Branch office");
        click(form, R.id.save_btn);
        giveBack(list, toForm[0], form);
        waitFor(() -> row(list, "Branch office") != null);
        assertEquals("[Adapter 1, Branch office]", rows(list).toString());
        // The rename changes the one tunnel in place: the NAS still holds a single tunnel with the
        // same server.
        assertEquals(1, nasTunnels().size());
        assertEquals("vpn.example.net", nasTunnels().get(0).getServerIp());
    }

    /** The tunnel row menu that was just opened, checked to list this option at that position. */
    private static ListView menuItem(AvailableNetworkTunnelMenuOptions option) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group holding it as its first
        // child.
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) menu.getChildAt(0);
        assertEquals(option, items.getAdapter().getItem(option.ordinal()));
        return items;
    }

    @Test
    public void removesATunnelFromItsMenuAfterConfirming() throws Exception {
        start(nas().tunnel(256, "Old", "a.example.net").tunnel(1024, "Keep", "b.example.net"));
        SelectAvailableNetwork list = open(true);
        waitFor(() -> rows(list).size() == 2);
        row(list, "Old").findViewById(R.id.fl_select_tunnel_overflow_layout).performClick();
        // Position 1 is where menuItem has just checked REMOVE to be.
        menuItem(AvailableNetworkTunnelMenuOptions.REMOVE).performItemClick(null, 1, 1);

        // The positive button of this dialog removes the tunnel, after which the rows drop from 2
        // to 1.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AlertDialog);
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("[Keep]", rows(list).toString());
        assertEquals(1, nasTunnels().size());
    }

    @Test
    public void vyprVpnAsksAgainOnAWrongPasswordThenAddsAPickedServer() throws Exception {
        // The NAS is set up with the VyprVPN account vuser and vpass, and the login below tries a
        // wrong password first.
        start(nas().vyprVpn("vuser", "vpass", "us1.vyprvpn.test", 40));
        SelectAvailableNetwork list = open(true);
        IntentForResult[] toAdd = new IntentForResult[1], step = new IntentForResult[1];
        click(list, R.id.iv_add);
        AddNewTunnelActivity add = follow(list, AddNewTunnelActivity.class, toAdd);
        click(add, R.id.tv_add_vyper_vpn_service);

        DashboardConnectivityActivity login = follow(add, DashboardConnectivityActivity.class, step);
        type(login, R.id.et_nas_username, "vuser");
        type(login, R.id.et_nas_password, "wrong");
        click(login, R.id.tv_connect);
        // The failed login's result goes back to the add screen, which opens the login screen
        // again with the username kept.
        giveBack(add, step[0], login);
        login = follow(add, DashboardConnectivityActivity.class, step); // error 45: asked again
        assertEquals(login.getString(R.string.invalid_credentials),
                ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("vuser", ((EditText) login.findViewById(R.id.et_nas_username)).getText().toString());
        type(login, R.id.et_nas_password, "vpass");
        click(login, R.id.tv_connect);
        giveBack(add, step[0], login);

        IntentForResult[] toVypr = new IntentForResult[1];
        VyprVpnActivity vypr = follow(add, VyprVpnActivity.class, toVypr);
        ListView servers = (ListView) vypr.findViewById(R.id.lv_vypr_vpn_servers);
        assertEquals(1, servers.getAdapter().getCount());
        // The adapter already reports one item, but performItemClick needs its row view, which
        // exists only after layout.
        waitFor(() -> servers.getChildCount() == 1);
        servers.performItemClick(servers.getChildAt(0), 0, 0);
        SelectProtocol protocol = follow(vypr, SelectProtocol.class, step);
        ((Spinner) protocol.findViewById(R.id.spinner)).setSelection(SelectProtocol.INDEX_PPTP);
        click(protocol, R.id.tv_connect);
        // Results go back from protocol to server list to add screen to list, each only once the
        // child is finishing.
        giveBack(vypr, step[0], protocol);
        giveBack(add, toVypr[0], vypr);
        assertEquals(Activity.RESULT_OK, shadowOf(vypr).getResultCode());
        giveBack(list, toAdd[0], add);

        // The tunnel added from VyprVPN is listed under the picked server's name.
        waitFor(() -> "Disable".equals(label(list, "us1.vyprvpn.test")));
        ResTierTwoTunnelsModelData saved = nasTunnels().get(0);
        assertEquals("vuser|nan", saved.getUser());
        assertEquals("us1.vyprvpn.test", saved.getServerIp());
        // Checks that the Login preferences file holds no pass key after the VyprVPN login.
        assertFalse(add.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("pass")); // not remembered
    }
}
