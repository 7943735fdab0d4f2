// Stands in for the OpenVPN tunnel service, which runs the native openvpn program (not to be had here):
// it logs in to the profile's first remote over TCP with the NAS tunnel line protocol of
// stubs/servers' NasTunnelServer, whatever the profile's proto, reports through VpnStatus and
// keeps a notification with the tunnel's state. It carries no packets.
package com.zendavel.qvpn.openvpn.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One session at a time: a start for another profile ends the running session, which reports
 * LEVEL_NOTCONNECTED, and starts the new one. The login reply gives LEVEL_CONNECTED,
 * LEVEL_AUTH_FAILED (then the service stops) or, when the remote can't be reached or answers
 * otherwise, LEVEL_NONETWORK (then the service stops). A lost session reports LEVEL_NONETWORK and
 * stops the service. Stopping reports LEVEL_NOTCONNECTED, after which nothing more is reported.
 */
public class OpenVPNService extends VpnService {

    private static final int HEARTBEAT_MILLIS = 1000;
    private static final int MISSED_HEARTBEATS = 10;
    private static final String NOTIFICATION_CHANNEL = "openvpn_status";
    private static final int NOTIFICATION_ID = 1194;
    private volatile Session mSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL, getString(R.string.openvpn_notification_channel), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileManager.get(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        if (profile != null && profile.mConnections.length > 0) {
            if (mSession != null)
                mSession.end();
            mSession = new Session(profile);
            showState(profile, R.string.openvpn_state_connecting, true);
            new Thread(mSession, "openvpn").start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mSession != null)
            mSession.end();
        super.onDestroy();
    }

    /**
     * The notification shows the state's words and the remote; it stays while connecting or
     * connected.
     */
    private void showState(VpnProfile profile, int state, boolean ongoing) {
        VpnProfile.Connection remote = profile.mConnections[0];
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.noti_status_xhdpi)
                .setContentTitle(getString(state))
                .setContentText(remote.mServerName + ":" + remote.mServerPort)
                .setOngoing(ongoing);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId(NOTIFICATION_CHANNEL);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * One login to the profile's first remote, kept alive by heartbeats until it is lost or ended.
     */
    private class Session implements Runnable {

        private final VpnProfile mProfile;
        private volatile Socket mSocket;
        private ParcelFileDescriptor mTun;
        private boolean mEnded;

        Session(VpnProfile profile) {
            mProfile = profile;
        }

        @Override
        public void run() {
            VpnProfile.Connection remote = mProfile.mConnections[0];
            try (Socket socket = new Socket()) {
                mSocket = socket;
                socket.connect(new InetSocketAddress(remote.mServerName, Integer.parseInt(remote.mServerPort)), 5000);
                socket.setSoTimeout(HEARTBEAT_MILLIS * MISSED_HEARTBEATS);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                boolean withLogin = mProfile.mAuthUserPass;
                send(out, "AUTH", withLogin ? mProfile.mUsername : "", withLogin ? mProfile.mPassword : "");
                String reply = in.readLine();
                if (reply == null || !reply.startsWith("OK ")) {
                    if ("ERR AUTH".equals(reply))
                        report(ConnectionStatus.LEVEL_AUTH_FAILED, "AUTH_FAILED");
                    else
                        report(ConnectionStatus.LEVEL_NONETWORK, reply == null ? "NONETWORK" : reply);
                    stopIfRunning();
                    return;
                }
                establish(reply.substring(3));
                report(ConnectionStatus.LEVEL_CONNECTED, "CONNECTED");
                socket.setSoTimeout(HEARTBEAT_MILLIS);
                for (int missed = 0; missed <= MISSED_HEARTBEATS; ) {
                    try {
                        if (in.readLine() == null)
                            break;
                        missed = 0;
                    } catch (SocketTimeoutException e) {
                        missed++;
                        send(out, "PING");
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
            report(ConnectionStatus.LEVEL_NONETWORK, "NONETWORK");
            stopIfRunning();
        }

        /**
         * Only the running session stops the service.
         */
        private void stopIfRunning() {
            if (mSession == this)
                stopSelf();
        }

        void end() {
            report(ConnectionStatus.LEVEL_NOTCONNECTED, "NOPROCESS");
            try {
                if (mSocket != null)
                    mSocket.close();
                if (mTun != null)
                    mTun.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * Nothing is reported once the session has ended.
         */
        private synchronized void report(ConnectionStatus level, String detail) {
            if (mEnded)
                return;
            mEnded = level == ConnectionStatus.LEVEL_NOTCONNECTED;
            VpnStatus.updateState(OpenVPNService.this, mProfile.getUUIDString(), level, detail);
            showState(mProfile, level == ConnectionStatus.LEVEL_CONNECTED ? R.string.openvpn_state_connected
                    : level == ConnectionStatus.LEVEL_AUTH_FAILED ? R.string.openvpn_state_auth_failed
                    : level == ConnectionStatus.LEVEL_NONETWORK ? R.string.openvpn_state_no_network
                    : R.string.openvpn_state_disconnected, level == ConnectionStatus.LEVEL_CONNECTED);
        }

        /**
         * The interface gets the tunnel IP and a route to its /24 only. Without a tun device (as
         * under Robolectric) the session goes on without one.
         */
        private void establish(String tunnelIp) {
            try {
                Builder builder = new Builder().setSession("OpenVPN")
                        .addAddress(InetAddress.getByName(tunnelIp), 32)
                        .addRoute(InetAddress.getByName(tunnelIp.substring(0, tunnelIp.lastIndexOf('.')) + ".0"), 24);
                if (mProfile.mOverrideDNS && mProfile.mDNS1 != null)
                    builder.addDnsServer(InetAddress.getByName(mProfile.mDNS1));
                for (String app : mProfile.mAllowedAppsVpn) {
                    try {
                        if (mProfile.mAllowedAppsVpnAreDisallowed)
                            builder.addDisallowedApplication(app);
                        else
                            builder.addAllowedApplication(app);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                mTun = builder.establish();
            } catch (IOException | RuntimeException e) {
                mTun = null;
            }
        }
    }

    private static void send(OutputStream out, String... fields) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String field : fields)
            line.append(line.length() == 0 ? "" : " ").append(encode(field));
        out.write(line.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String encode(String field) throws UnsupportedEncodingException {
        return URLEncoder.encode(field == null ? "" : field, "UTF-8");
    }
}
