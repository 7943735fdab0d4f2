// Stands in for a NAS's VPN tunnel endpoints, QTH (with its pre-shared key) and OpenVPN: for tests only,
// on 127.0.0.1, speaking a line protocol instead of DTLS or OpenVPN, and carrying no packets.
package com.zendavel.stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two TCP ports, QTH and OpenVPN, with one protocol of UTF-8 lines whose fields are URL-encoded and
 * separated by one space:
 * <pre>
 * client: AUTH user password                       (OpenVPN port)
 *         AUTH user password psk mac device        (QTH port)
 * server: OK tunnelIp | ERR PSK | ERR AUTH | ERR FULL (and then closes)
 * client: PING                  server: PONG
 * client: IFACE name            server: IFACE OK, or IFACE ERR for an empty name
 * </pre>
 * The client ends a session by closing its socket, which gives its tunnel IP back to the pool
 * 127.8.0.2 - 127.8.0.254, shared by both ports: loopback, so what the app then sends to the NAS
 * at its tunnel IP stays on this machine; leased(ip, true) comes before the OK. Logins are checked against the accounts map
 * (user -> password) as it is at that moment, so it can be shared with the NAS's HTTP stand-in.
 */
public class NasTunnelServer implements Closeable {

    private final Map<String, String> accounts;
    private final String qthPsk;
    private final Set<Integer> leased = new HashSet<>();
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private ServerSocket qth, openVpn;

    public NasTunnelServer(Map<String, String> accounts, String qthPsk) {
        this.accounts = accounts;
        this.qthPsk = qthPsk;
    }

    /** Listens on two free ports; see getQthPort and getOpenVpnPort. */
    public void start() throws IOException {
        qth = listen(true);
        openVpn = listen(false);
    }

    public int getQthPort() {
        return qth.getLocalPort();
    }

    public int getOpenVpnPort() {
        return openVpn.getLocalPort();
    }

    /** The sessions now open, on both ports. */
    public synchronized int getSessionCount() {
        return leased.size();
    }

    @Override
    public void close() throws IOException {
        qth.close();
        openVpn.close();
        synchronized (sockets) {
            for (Socket s : sockets)
                s.close();
        }
    }

    private ServerSocket listen(final boolean isQth) throws IOException {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        sockets.add(s);
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                serve(s, isQth);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return server;
    }

    private void serve(Socket socket, boolean isQth) {
        Integer ip = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String[] auth = fields(in.readLine());
            String reply;
            if (auth == null || !auth[0].equals("AUTH") || auth.length != (isQth ? 6 : 3))
                reply = "ERR AUTH";
            else if (isQth && !auth[3].equals(qthPsk))
                reply = "ERR PSK";
            else if (!auth[2].equals(accounts.get(auth[1])))
                reply = "ERR AUTH";
            else if ((ip = lease()) == null)
                reply = "ERR FULL";
            else {
                reply = "OK 127.8.0." + ip;
                leased("127.8.0." + ip, true);
            }
            write(out, reply);
            for (String[] f = ip == null ? null : fields(in.readLine()); f != null; f = fields(in.readLine())) {
                if (f[0].equals("PING"))
                    write(out, "PONG");
                else if (f[0].equals("IFACE"))
                    write(out, f.length > 1 && !f[1].isEmpty() ? "IFACE OK" : "IFACE ERR");
            }
        } catch (IOException ignored) {
        } finally {
            sockets.remove(socket);
            release(ip);
        }
    }

    private synchronized Integer lease() {
        for (int host = 2; host < 255; host++)
            if (leased.add(host))
                return host;
        return null;
    }

    private void release(Integer host) {
        if (host == null)
            return;
        synchronized (this) {
            leased.remove(host);
        }
        leased("127.8.0." + host, false);
    }

    /** Called as a tunnel IP is leased and as it is given back; does nothing here. */
    protected void leased(String tunnelIp, boolean on) {
    }

    private static String[] fields(String line) throws IOException {
        if (line == null)
            return null;
        String[] fields = line.split(" ", -1);
        for (int i = 0; i < fields.length; i++)
            fields[i] = URLDecoder.decode(fields[i], "UTF-8");
        return fields;
    }

    private static void write(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "nas-tunnel");
        t.setDaemon(true);
        t.start();
    }
}
