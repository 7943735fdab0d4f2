// Stands in for NAS devices answering the LAN discovery request (UDP port 8097): for tests only,
// on a loopback address, with the records it is given.
package com.zendavel.stubs;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Answers each request whose bytes 6-7 are 'C','l' with one reply per record, sent to the request's
 * sender; anything else is ignored. Reply: 16-byte header [MAC 6]['S','e'][cmd=1 u16 LE][pad=0 u16 LE]
 * [4 zero], then tags [id u8][len u8][data]; ids above 0xFF go in a 0xCA tag whose data is
 * [id u16 LE][len u8][data]. Ints are little-endian. Bind it with reuseAddress beside the client's
 * 0.0.0.0:8097, e.g. on 127.0.0.2:8097, and point the client there with -Dqvpn.discovery.address.
 */
public class NasDiscoveryResponder {
    /** One NAS. A port of 0 or less is left out; firmware is "major.minor.patch", one digit each. */
    public static class Nas {
        final String name, model, displayModel, firmware, mac;
        final int systemPort, webPort, secureWebPort, secureAdminPort;
        final boolean web, secureWeb, secureAdmin;

        public Nas(String name, String model, String displayModel, String firmware, String mac, int systemPort,
                   int webPort, boolean web, int secureWebPort, boolean secureWeb, int secureAdminPort, boolean secureAdmin) {
            this.name = name; this.model = model; this.displayModel = displayModel; this.firmware = firmware;
            this.mac = mac; this.systemPort = systemPort; this.webPort = webPort; this.web = web;
            this.secureWebPort = secureWebPort; this.secureWeb = secureWeb;
            this.secureAdminPort = secureAdminPort; this.secureAdmin = secureAdmin;
        }
    }

    private final InetSocketAddress address;
    private final List<Nas> records;
    private DatagramSocket socket;
    private Thread thread;

    public NasDiscoveryResponder(InetSocketAddress address, Nas... records) {
        this.address = address;
        this.records = Arrays.asList(records);
    }

    public void start() throws SocketException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(address);
        final DatagramSocket s = socket;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (!s.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        s.receive(p);
                        if (p.getLength() < 16 || buf[6] != 'C' || buf[7] != 'l') {
                            continue;
                        }
                        for (Nas n : records) {
                            byte[] r = reply(n);
                            s.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
                        }
                    } catch (Exception e) {
                        if (!s.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "NasDiscoveryResponder");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static byte[] reply(Nas n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] mac = mac(n.mac.split("[:-]"));
        out.write(mac, 0, 6);
        out.write(new byte[] {'S', 'e', 1, 0, 0, 0, 0, 0, 0, 0}, 0, 10);
        tag(out, 0x01, n.name.getBytes(StandardCharsets.UTF_8));
        tag(out, 0x28, n.model.getBytes(StandardCharsets.UTF_8));
        tag(out, 0x49, n.displayModel.getBytes(StandardCharsets.UTF_8));
        String[] v = n.firmware.split("\\.");
        tag(out, 0x02, new byte[] {(byte) (Integer.parseInt(v[0]) << 4 | Integer.parseInt(v[1])), 0, (byte) v[2].charAt(0), 0, 0, 0, 0, 0});
        tag(out, 0x20, new byte[] {1});
        tag(out, 0x0C, mac);
        port(out, 0x35, n.systemPort);
        tag(out, 0x101, new byte[] {(byte) (n.web ? 1 : 0)});
        tag(out, 0x102, new byte[] {(byte) (n.secureWeb ? 1 : 0)});
        tag(out, 0x103, new byte[] {(byte) (n.secureAdmin ? 1 : 0)});
        port(out, 0x105, n.webPort);
        port(out, 0x106, n.secureWebPort);
        port(out, 0x107, n.secureAdminPort);
        return out.toByteArray();
    }

    private static byte[] mac(String[] hex) {
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) {
            b[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        return b;
    }

    private static void port(ByteArrayOutputStream out, int id, int port) {
        if (port > 0) {
            tag(out, id, new byte[] {(byte) port, (byte) (port >> 8)});
        }
    }

    private static void tag(ByteArrayOutputStream out, int id, byte[] data) {
        if (id > 0xFF) {
            byte[] ext = new byte[data.length + 3];
            ext[0] = (byte) id;
            ext[1] = (byte) (id >> 8);
            ext[2] = (byte) data.length;
            System.arraycopy(data, 0, ext, 3, data.length);
            id = 0xCA;
            data = ext;
        }
        out.write(id);
        out.write(data.length);
        out.write(data, 0, data.length);
    }
}
