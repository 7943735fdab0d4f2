// Stands in for the OpenVPN tunnel service, which runs the native openvpn program (not to be had here):
// it logs in to the profile's first remote over TCP with the NAS tunnel line protocol of
// stubs/servers' NasTunnelServer, whatever the profile's proto, and reports through VpnStatus. It
// carries no packets.
package com.zendavel.qvpn.openvpn.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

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
 * One session at a time. The login reply gives LEVEL_CONNECTED, LEVEL_AUTH_FAILED (then the
 * service stops) or, when the remote can't be reached or answers otherwise, LEVEL_NONETWORK (then
 * the service stops). A lost session reports LEVEL_NONETWORK and stops the service. Stopping
 * reports LEVEL_NOTCONNECTED, after which nothing more is reported.
 */
public class OpenVPNService extends VpnService implements Runnable {

    private static final int HEARTBEAT_MILLIS = 1000;
    private static final int MISSED_HEARTBEATS = 10;
    private VpnProfile mProfile;
    private Thread mThread;
    private volatile Socket mSocket;
    private ParcelFileDescriptor mTun;
    private boolean mStopped;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : ProfileManager.get(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        if (mThread == null && profile != null && profile.mConnections.length > 0) {
            mProfile = profile;
            mThread = new Thread(this, "openvpn");
            mThread.start();
        }
        return START_NOT_STICKY;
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
                stopSelf();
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
        stopSelf();
    }

    @Override
    public void onDestroy() {
        report(ConnectionStatus.LEVEL_NOTCONNECTED, "NOPROCESS");
        try {
            if (mSocket != null)
                mSocket.close();
            if (mTun != null)
                mTun.close();
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Nothing is reported once the stop has been.
     */
    private synchronized void report(ConnectionStatus level, String detail) {
        if (mStopped)
            return;
        mStopped = level == ConnectionStatus.LEVEL_NOTCONNECTED;
        VpnStatus.updateState(this, mProfile == null ? null : mProfile.getUUIDString(), level, detail);
    }

    /**
     * The interface gets the tunnel IP and a route to its /24 only. Without a tun device (as under
     * Robolectric) the session goes on without one.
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
