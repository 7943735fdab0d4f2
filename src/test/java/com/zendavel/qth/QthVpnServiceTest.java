/*
 * Drives QthVpnService end to end against a NasTunnelServer on loopback that knows one account,
 * alice, and one pre-shared key. setUp registers a receiver whose QthBroadcastHandler turns each
 * connection broadcast into a short string in events, and the tests wait on those strings with
 * await. start opens LaunchQthActivity with a profile, takes the service Intent it started and
 * runs the service's create and first startCommand, so the service is reached through the activity
 * as in the app. The tests cover a connect then stop, a repeated start then destroy, and a refused
 * login.
 */
package com.zendavel.qth;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zendavel.qvpn.vpn.QthBroadcastHandler;
import com.zendavel.qvpn.vpn.QthBroadcastReceiver;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QthVpnServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private NasTunnelServer nas;

    @Before
    public void setUp() throws Exception {
        ShadowVpnService.setPrepareResult(null); // VPN consent given
        nas = new NasTunnelServer(Collections.singletonMap("alice", "s3cret pass"), "psk-1");
        nas.start();
        // Registered before any service starts, so no connect or login broadcast is missed; each
        // string matches what await is given, e.g. category CONNECTION with code
        // E_AUTHENTICATION_FAILED becomes CONNECTION E_AUTHENTICATION_FAILED.
        app.registerReceiver(new QthBroadcastReceiver(new QthBroadcastHandler() {
            @Override
            public void handleConnectionBroadcast(QthConnectionInfo info) {
                events.add("connected " + info.getTunnelIp());
            }

            @Override
            public void handleDisconnectionBroadcast(QthConnectionInfo info, QThError error, boolean shouldReconnect) {
                // Because shouldReconnect appends " retrying", awaiting exactly "disconnected
                // E_DISCONNECT" also requires shouldReconnect to be false.
                events.add("disconnected " + error.getCode() + (shouldReconnect ? " retrying" : ""));
            }

            @Override
            public void handleErrorBroadcast(QThError error, String errorCategory) {
                events.add(errorCategory + " " + error.getCode());
            }

            @Override
            public void handleOtherBroadcast(int actionType) {
                events.add("other " + actionType);
            }
        }), new IntentFilter(QthConnectionBroadcasts.ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        nas.close();
    }

    /**
     * Goes through LaunchQthActivity to the service it starts.
     */
    private ServiceController<QthVpnService> start(String password, String psk, int port) {
        QthVpnProfile profile = QthVpnProfile.newBuilder().withUserName("alice").withPassWord(password)
                .withPsk(psk).withNasIp("127.0.0.1").withNasIpPort(port)
                .withMacAddress("02:00:00:00:00:01").withDeviceInfo("test").build();
        Robolectric.buildActivity(LaunchQthActivity.class, LaunchQthActivity.createStartVpnIntent(app, profile)).create();
        Intent started = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1; the second test sends start id 2 to the same controller.
        return Robolectric.buildService(QthVpnService.class, started).create().startCommand(0, 1);
    }

    private void await(String event) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; each round idles the main looper so queued
        // broadcasts reach the receiver before events is checked again.
        for (int i = 0; i < 250 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    @Test
    public void connectsWithTheTunnelIpAndStopDisconnects() throws Exception {
        QthVpnService service = start("s3cret pass", "psk-1", nas.getQthPort()).get();
        await("connected 127.8.0.2");
        assertEquals(1, nas.getSessionCount());
        // onBind is called directly to get the binder whose state and byte counters are read.
        QthVpnService.QthServiceBinder binder = (QthVpnService.QthServiceBinder) service.onBind(new Intent());
        assertTrue(binder.isVpnActive() && binder.getTxBytes() > 0 && binder.getRxBytes() > 0);

        // Lets StopQthActivityUtils bind to the service through the shadow application and receive
        // this same binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QthVpnService.class), binder);
        new StopQthActivityUtils(app, false).stop();
        await("disconnected E_DISCONNECT");
        // After the stop the binder reports the VPN inactive and getTxBytes returns -1.
        assertTrue(!binder.isVpnActive() && binder.getTxBytes() == -1);
    }

    @Test
    public void secondStartKeepsTheSessionAndDestroyEndsIt() throws Exception {
        ServiceController<QthVpnService> controller = start("s3cret pass", "psk-1", nas.getQthPort());
        await("connected 127.8.0.2");
        // A second start command with a new start id; the server still counts one session, so the
        // existing tunnel is kept.
        controller.startCommand(0, 2);
        assertEquals(1, nas.getSessionCount());

        controller.destroy();
        // Polls for up to about 5 s without idling the looper, until the server sees the session
        // closed.
        for (int i = 0; i < 250 && nas.getSessionCount() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, nas.getSessionCount());
    }

    @Test
    public void refusedLoginReportsItsQthError() throws Exception {
        start("wrong", "psk-1", nas.getQthPort());
        await("CONNECTION E_AUTHENTICATION_FAILED");
    }
}
