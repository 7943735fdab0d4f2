// Stands in for QTh, the JNI front of the native QTH tunnel library (not to be had here): a session logs
// in to the NAS's QTH port over TCP with the NAS tunnel line protocol of stubs/servers'
// NasTunnelServer, holds it with PING/PONG and reports through QthConnectionBroadcasts. It carries
// no packets, never retries, and writes no log or speed files.
package com.zendavel.qth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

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
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Like the native library, the static setup calls and connect report failures through
 * pendingException instead of throwing. A session reports connected from threadLoop, and
 * disconnected (E_DISCONNECT when asked by disconnect, else why it ended) once it is over.
 */
public class QTh {

    private static final int TIMEOUT_MILLIS = 5000;
    private static final int HEARTBEAT_MILLIS = 1000;
    private static final int MISSED_HEARTBEATS = 10;
    private static volatile Throwable sPending;
    private static Context sContext;
    private static VpnService sVpnService;
    private static QthVpnProfile sProfile;
    private static String[] sDns;
    private static String[] sAllowed;
    private static String[] sDisallowed;

    // The session keeps what it was created with, as the service clears the statics on its way out.
    private final Context mContext = sContext;
    private final VpnService mVpnService = sVpnService;
    private final AtomicLong mTx = new AtomicLong();
    private final AtomicLong mRx = new AtomicLong();
    private String[] mLogin;
    private String mPsk = "";
    private volatile Socket mSocket;
    private BufferedReader mIn;
    private OutputStream mOut;
    private String mTunnelIp;
    private Thread mLoop;
    private ParcelFileDescriptor mTun;
    private volatile boolean mClosing;

    public static void initSetup() {
        sPending = null;
        sProfile = null;
        sDns = sAllowed = sDisallowed = null;
    }

    public static void setVpnProfileObject(QthVpnProfile profile) {
        sProfile = profile;
    }

    public static void setAllowedApplications(String[] apps) {
        sAllowed = apps;
    }

    public static void setDisallowedApplications(String[] apps) {
        sDisallowed = apps;
    }

    public static void setDns(String[] dns) {
        sDns = dns;
    }

    public static void setTimeForRetry(int disconnectedSeconds, int notRespondingSeconds) {
    }

    public static void setLogFilePath(String path) {
    }

    public static void setSpeedLogFilePath(String txPath, String rxPath) {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setVpnService(VpnService vpnService) {
        sVpnService = vpnService;
    }

    public static Throwable pendingException() {
        return sPending;
    }

    public static void clearException() {
        sPending = null;
    }

    public static void init() {
        if (sContext == null || sVpnService == null || sProfile == null)
            sPending = new QThError(QThError.Code.E_QTH_INIT_FAILED);
    }

    public static QTh create() {
        return new QTh();
    }

    public void setAuthReqData(String user, String password, String macAddress, String deviceInfo) {
        mLogin = new String[]{user, password, macAddress, deviceInfo};
    }

    public void setPsk(String psk) {
        mPsk = psk;
    }

    /**
     * Logs in on a worker thread, as sockets may not be used on the main thread, and waits for the
     * answer.
     */
    public void connect(final String ip, final int port) {
        FutureTask<String> login = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                mSocket = new Socket();
                mSocket.connect(new InetSocketAddress(ip, port), TIMEOUT_MILLIS);
                mSocket.setSoTimeout(TIMEOUT_MILLIS);
                mIn = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
                mOut = mSocket.getOutputStream();
                send("AUTH", mLogin[0], mLogin[1], mPsk, mLogin[2], mLogin[3]);
                return receive();
            }
        });
        new Thread(login, "qth-connect").start();
        String reply;
        try {
            reply = login.get();
        } catch (Exception e) {
            reply = null;
        }
        if (reply != null && reply.startsWith("OK "))
            mTunnelIp = reply.substring(3);
        else
            sPending = new QThError("ERR AUTH".equals(reply) ? QThError.Code.E_AUTHENTICATION_FAILED
                    : "ERR PSK".equals(reply) ? QThError.Code.E_MBEDTLS_HANDSHAKE_FAILED
                    : "ERR FULL".equals(reply) ? QThError.Code.E_REACH_MAX_NUM_CLIENT
                    : QThError.Code.E_QTH_CONNECT_FAILED);
    }

    /**
     * Brings up the tunnel interface, reports connected and returns; a thread holds the session.
     */
    public void threadLoop() {
        if (mTunnelIp == null) {
            sPending = new QThError(QThError.Code.E_QTH_CONNECT_FAILED);
            return;
        }
        establish();
        QthConnectionBroadcasts.sendBroadcastForConnected(mContext, mTunnelIp);
        mLoop = new Thread(new Runnable() {
            @Override
            public void run() {
                hold();
            }
        }, "qth-session");
        mLoop.start();
    }

    public void disconnect() throws Exception {
        mClosing = true;
        close();
        if (mLoop != null)
            mLoop.join();
        else
            QthConnectionBroadcasts.sendBroadcastForDisconnected(mContext, new QThError(QThError.Code.E_DISCONNECT), false);
    }

    public long getTxBytes() {
        return mTx.get();
    }

    public long getRxBytes() {
        return mRx.get();
    }

    /**
     * The NAS answers on the session, with "IFACE OK" or "IFACE ERR".
     */
    public void setOutgoingInterface(final String interfaceName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    send("IFACE", interfaceName);
                } catch (IOException e) {
                    QthConnectionBroadcasts.sendBroadcastForError(mContext,
                            new QThError(QThError.Code.E_SET_OUTGOING_INTERFACE_FAILED), "SET_OUTGOING_INTERFACE");
                }
            }
        }).start();
    }

    /**
     * A quiet second sends a PING; ten unanswered ones end the session.
     */
    private void hold() {
        QThError.Code end = QThError.Code.E_HEARTBEAT_TIMEOUT;
        try {
            mSocket.setSoTimeout(HEARTBEAT_MILLIS);
            for (int missed = 0; missed <= MISSED_HEARTBEATS; ) {
                try {
                    String line = receive();
                    if (line == null) {
                        end = QThError.Code.E_SHUTDOWN_SERVER;
                        break;
                    }
                    missed = 0;
                    if (line.equals("IFACE OK"))
                        QthConnectionBroadcasts.sendBroadcastForOutgoingInterfaceSet(mContext);
                    else if (line.equals("IFACE ERR"))
                        QthConnectionBroadcasts.sendBroadcastForError(mContext,
                                new QThError(QThError.Code.E_SET_OUTGOING_INTERFACE_FAILED), "SET_OUTGOING_INTERFACE");
                } catch (SocketTimeoutException e) {
                    missed++;
                    send("PING");
                }
            }
        } catch (IOException e) {
            end = QThError.Code.E_BADSOCK;
        }
        close();
        QthConnectionBroadcasts.sendBroadcastForDisconnected(mContext,
                new QThError(mClosing ? QThError.Code.E_DISCONNECT : end), false);
    }

    /**
     * The interface gets the tunnel IP and a route to its /24 only. Without a tun device (as under
     * Robolectric) the session goes on without one.
     */
    private void establish() {
        boolean onlyAllowed = sProfile.isAllowAllAppsToBypass();
        String[] apps = onlyAllowed ? sAllowed : sDisallowed;
        try {
            VpnService.Builder builder = mVpnService.new Builder().setSession("QTH")
                    .addAddress(InetAddress.getByName(mTunnelIp), 32)
                    .addRoute(InetAddress.getByName(mTunnelIp.substring(0, mTunnelIp.lastIndexOf('.')) + ".0"), 24);
            for (String dns : sDns == null ? new String[0] : sDns)
                builder.addDnsServer(InetAddress.getByName(dns));
            for (String app : apps == null ? new String[0] : apps) {
                try {
                    if (onlyAllowed)
                        builder.addAllowedApplication(app);
                    else
                        builder.addDisallowedApplication(app);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            mTun = builder.establish();
        } catch (IOException | RuntimeException e) {
            mTun = null;
        }
    }

    private void close() {
        try {
            if (mSocket != null)
                mSocket.close();
            if (mTun != null)
                mTun.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized void send(String... fields) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String field : fields)
            line.append(line.length() == 0 ? "" : " ").append(encode(field));
        byte[] bytes = line.append('\n').toString().getBytes(StandardCharsets.UTF_8);
        mOut.write(bytes);
        mOut.flush();
        mTx.addAndGet(bytes.length);
    }

    private String receive() throws IOException {
        String line = mIn.readLine();
        if (line != null)
            mRx.addAndGet(line.getBytes(StandardCharsets.UTF_8).length + 1);
        return line;
    }

    private static String encode(String field) throws UnsupportedEncodingException {
        return URLEncoder.encode(field == null ? "" : field, "UTF-8");
    }
}
