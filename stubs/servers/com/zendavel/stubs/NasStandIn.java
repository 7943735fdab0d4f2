// Stands in for a NAS's web API (login, its VPN package, VPN settings and .ovpn, tier-two tunnels,
// VyprVPN, NAS around it) and the mobile app list, with its QTH and OpenVPN tunnel ports (a
// NasTunnelServer checking the same accounts): for tests and runs only, on 127.0.0.1 and at each
// tunnel IP it leases, answering from the state given at start as requests change it.
package com.zendavel.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * XML: /cgi-bin/authLogin.cgi, authLogout.cgi, surroundingNas.cgi, application/appRequest.cgi.
 * JSON, while the package is enabled: /qvpn/config/{show,download,add,modify,connect,disconnect,
 * remove,list,check,import}, /qvpn/misc/nic, /qvpn/vyprvpn/{servers,ping}. Also /mobile/apps.xml.
 * A bad sid gives {"error":ERR_SID}, or authPassed 0 in XML. Tunnel types: 256 PPTP, 512 L2TP,
 * 1024 OpenVPN.
 */
public class NasStandIn extends HttpStandIn {
    public static final int ERR_SID = 3, ERR_PARAM = 4, ERR_NOT_FOUND = 5, ERR_NOT_ENABLED = 6, ERR_VYPR_CREDENTIALS = 45;
    public static final String PACKAGE = "QVPN";
    /** The pre-shared key of the QTH port. */
    public static final String QTH_PSK = "qth-psk";

    /** The VPN server package: installing, it becomes INSTALLED after a few status polls. */
    public enum PackageState { NOT_INSTALLED, INSTALLING, INSTALLED, ENABLED }

    /** user -> password, shared with the tunnel ports. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Set<String> admins = new HashSet<>();
    private final NasTunnelServer tunnelServer = new NasTunnelServer(accounts, QTH_PSK) {
        @Override
        protected void leased(String tunnelIp, boolean on) {
            try {
                if (on) listen(tunnelIp); else unlisten(tunnelIp);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    };
    private final Map<String, String> sessions = new HashMap<>();
    private final String modelName, displayModelName;
    private PackageState packageState;
    private int installPolls = 2, pollsLeft;
    private final Set<Integer> vpnTypes = new HashSet<>();
    private final Map<Integer, Integer> tunnelPorts = new HashMap<>();
    private final Map<String, String> adapters = new LinkedHashMap<>();
    private final List<Map<String, Object>> tunnels = new ArrayList<>();
    private final List<String[]> surroundingNas = new ArrayList<>();
    private final Map<String, Integer> vyprServers = new LinkedHashMap<>();
    private String vyprUser, vyprPassword;
    private final List<String[]> apps = new ArrayList<>();
    private boolean zipConfig;
    private int nextIndex = 1;
    private final Random random = new Random();

    public NasStandIn(String modelName, String displayModelName, PackageState packageState) {
        this.modelName = modelName;
        this.displayModelName = displayModelName;
        this.packageState = packageState;
    }

    public NasStandIn account(String user, String password, boolean admin) {
        accounts.put(user, password);
        if (admin) admins.add(user); else admins.remove(user);
        return this;
    }

    public NasStandIn installPolls(int polls) {
        installPolls = polls;
        return this;
    }

    /** The VPN servers that are on, by config type: 1 PPTP, 2 L2TP, 3 QTH, 4 OpenVPN. */
    public NasStandIn vpnTypes(int... configTypes) {
        for (int type : configTypes) vpnTypes.add(type);
        return this;
    }

    public NasStandIn adapter(String nic, String name) {
        adapters.put(nic, name);
        return this;
    }

    public synchronized NasStandIn tunnel(int type, String name, String host) {
        Map<String, Object> tunnel = newTunnel(type);
        tunnel.put("profile", name);
        tunnel.put("server_ip", host);
        return this;
    }

    /** The bytes the last tunnel given has sent and received so far. */
    public synchronized NasStandIn tunnelTotals(long tx, long rx) {
        Map<String, Object> tunnel = tunnels.get(tunnels.size() - 1);
        tunnel.put("tx_total", tx);
        tunnel.put("rx_total", rx);
        return this;
    }

    public NasStandIn surroundingNas(String name, String ip, String modelName, String displayModelName) {
        surroundingNas.add(new String[]{name, ip, modelName, displayModelName});
        return this;
    }

    /** A VyprVPN server; the account is the last one given. */
    public NasStandIn vyprVpn(String user, String password, String host, int latencyMs) {
        vyprUser = user;
        vyprPassword = password;
        vyprServers.put(host, latencyMs);
        return this;
    }

    public NasStandIn app(String name, String schemaName, String storeUrl) {
        apps.add(new String[]{name, schemaName, storeUrl});
        return this;
    }

    /** The port a VPN server of this config type listens on, as config show and the .ovpn give it. */
    public synchronized void setTunnelPort(int configType, int port) {
        tunnelPorts.put(configType, port);
    }

    /** Whether /qvpn/config/download sends the .ovpn inside a zip. */
    public synchronized void setZipConfig(boolean zip) {
        zipConfig = zip;
    }

    /** Starts the tunnel ports too; config show and the .ovpn give their ports. */
    @Override
    public HttpStandIn start(HttpStandIn... others) throws IOException {
        tunnelServer.start();
        setTunnelPort(3, tunnelServer.getQthPort());
        setTunnelPort(4, tunnelServer.getOpenVpnPort());
        return super.start(others);
    }

    @Override
    public void stop() throws IOException {
        super.stop();
        tunnelServer.close();
    }

    /** The logins not yet logged out. */
    public synchronized int getSessionCount() {
        return sessions.size();
    }

    public int getQthPort() {
        return tunnelServer.getQthPort();
    }

    public int getOpenVpnPort() {
        return tunnelServer.getOpenVpnPort();
    }

    @Override
    protected String[] contexts() {
        return new String[]{"/cgi-bin/", "/qvpn/", "/mobile/"};
    }

    @Override
    protected synchronized Reply answer(Request r) throws IOException {
        String sid = r.get("sid");
        String user = sid == null ? null : sessions.get(sid);
        switch (r.path) {
            case "/mobile/apps.xml": return apps();
            case "/cgi-bin/authLogin.cgi": return login(r.get("user"), decode(r.get("pwd")));
            case "/cgi-bin/authLogout.cgi":
                if (user != null && "1".equals(r.get("logout"))) sessions.remove(sid);
                return xml(tag("QDocRoot", el("authPassed", 0)));
        }
        if (r.path.startsWith("/cgi-bin/") && user == null) return xml(tag("QDocRoot", el("authPassed", 0)));
        if (r.path.equals("/cgi-bin/application/appRequest.cgi")) return qpkg(r, admins.contains(user));
        if (r.path.equals("/cgi-bin/surroundingNas.cgi")) return surroundingNas();
        if (user == null) return error(ERR_SID);
        if (packageState != PackageState.ENABLED) return error(ERR_NOT_ENABLED);
        Map<String, Object> tunnel = find(r.get("type"), r.get("index"));
        switch (r.path) {
            case "/qvpn/config/show": return configShow(number(r.get("type"), 0));
            case "/qvpn/config/download": return download();
            case "/qvpn/config/list": return json(map("error", 0, "data", tunnels));
            case "/qvpn/misc/nic": return nic();
            case "/qvpn/config/add":
                int type = number(r.get("type"), 0);
                if (type != 256 && type != 512 && type != 1024 || r.get("name") == null || r.get("name").isEmpty()) return error(ERR_PARAM);
                tunnel = fill(newTunnel(type), r);
                return json(map("error", 0, "data", map("type", type, "index", tunnel.get("index"))));
            case "/qvpn/config/modify":
                if (tunnel == null) return error(ERR_NOT_FOUND);
                fill(tunnel, r);
                return json(map("error", 0, "data", map("type", tunnel.get("type"), "index", tunnel.get("index"))));
            case "/qvpn/config/connect":
            case "/qvpn/config/disconnect":
                if (tunnel == null) return error(ERR_NOT_FOUND);
                boolean on = r.path.endsWith("/connect");
                tunnel.put("enable", on);
                tunnel.put("status", on ? 1 : 0);
                return json(map("error", 0, "data", tunnel));
            case "/qvpn/config/remove":
                if (tunnel == null) return error(ERR_NOT_FOUND);
                tunnels.remove(tunnel);
                return json(map("error", 0));
            case "/qvpn/config/check":
                Map<String, Object> ovpn = parseOvpn(r.files.get("ovpn"));
                return ovpn == null ? error(ERR_PARAM) : json(map("error", 0, "data", ovpn));
            case "/qvpn/config/import":
                ovpn = parseOvpn(r.files.get("ovpn"));
                if (ovpn == null || r.get("name") == null) return error(ERR_PARAM);
                tunnel = fill(newTunnel(1024), r);
                tunnel.put("server_ip", ovpn.get("server_ip"));
                return json(map("error", 0, "data", map("type", 1024, "index", tunnel.get("index"))));
            case "/qvpn/vyprvpn/servers":
                if (vyprUser == null || !vyprUser.equals(r.get("username")) || !vyprPassword.equals(decode(r.get("password")))) {
                    return error(ERR_VYPR_CREDENTIALS);
                }
                List<Object> servers = new ArrayList<>();
                for (String host : vyprServers.keySet()) servers.add(map("hostname", host));
                return json(map("error", 0, "data", map("servers", servers)));
            case "/qvpn/vyprvpn/ping":
                Integer latency = vyprServers.get(r.get("host"));
                return latency == null ? error(ERR_NOT_FOUND) : json(map("error", 0, "data", map(r.get("host"), latency)));
        }
        return new Reply(404, "text/plain", new byte[0]);
    }

    private Reply login(String user, String password) {
        boolean ok = user != null && accounts.containsKey(user) && accounts.get(user).equals(password);
        String model = tag("model", el("modelName", modelName, "displayModelName", displayModelName));
        if (!ok) return xml(tag("QDocRoot", el("authPassed", 0, "errorValue", -1) + model));
        String sid = String.format("%08x%08x", random.nextInt(), random.nextInt());
        sessions.put(sid, user);
        return xml(tag("QDocRoot", el("authPassed", 1, "errorValue", 0, "authSid", sid, "username", user,
                "isAdmin", admins.contains(user) ? "1" : "0", "SUID", Integer.toHexString(user.hashCode())) + model));
    }

    /** apply=8 installs and apply=3 enables the package (admins only); otherwise its status. */
    private Reply qpkg(Request r, boolean admin) {
        String apply = r.get("apply");
        if ("8".equals(apply) || "3".equals(apply)) {
            boolean install = "8".equals(apply);
            PackageState from = install ? PackageState.NOT_INSTALLED : PackageState.INSTALLED;
            boolean done = admin && PACKAGE.equalsIgnoreCase(r.get("qname")) && packageState == from;
            if (done) packageState = install ? PackageState.INSTALLING : PackageState.ENABLED;
            if (done && install) pollsLeft = installPolls;
            return xml(tag("QDocRoot", el("authPassed", 1, "result", done ? 0 : -1)));
        }
        String item = "";
        if (PACKAGE.equalsIgnoreCase(r.get("item_name"))) {
            if (packageState == PackageState.INSTALLING && --pollsLeft <= 0) packageState = PackageState.INSTALLED;
            boolean installed = packageState == PackageState.INSTALLED || packageState == PackageState.ENABLED;
            String status = packageState == PackageState.NOT_INSTALLED ? "" : packageState == PackageState.INSTALLING ? "INSTALL" : "COMPLETE";
            item = tag("qItem", el("name", PACKAGE) + tag("attr", el("status", status,
                    "installed", installed ? 1 : 0, "enable", packageState == PackageState.ENABLED ? "TRUE" : "FALSE")));
        }
        return xml(tag("QDocRoot", el("authPassed", 1) + tag("func", el("name", "qpkg") + tag("ownContent", item))));
    }

    private Reply surroundingNas() {
        StringBuilder nas = new StringBuilder(el("nasTotal", surroundingNas.size()));
        for (String[] n : surroundingNas) nas.append(tag("nas", el("name", n[0], "ip", n[1], "modelName", n[2], "displayModelName", n[3])));
        return xml(tag("QDocRoot", el("authPassed", 1) + tag("func", el("name", "surroundingNas") + tag("ownContent", nas.toString()))));
    }

    private Reply apps() {
        StringBuilder list = new StringBuilder();
        for (String[] app : apps) {
            list.append(tag("application", el("applicationName", app[0]) + tag("platform", el("platformName", "Android")
                    + tag("software", el("schemaName", app[1], "storeURL", app[2])))));
        }
        return xml(tag("docroot", tag("mobileApp", list.toString())));
    }

    /** Type 0 asks for every server type. */
    private Reply configShow(int type) {
        List<Object> data = new ArrayList<>();
        for (int t = 1; t <= 4; t++) {
            if (type != 0 && type != t) continue;
            boolean on = vpnTypes.contains(t);
            data.add(map("type", t, "enable", on, "status", on ? 1 : 0, "port", port(t), "proto", t == 4 ? "udp" : ""));
        }
        return json(map("error", 0, "data", data));
    }

    private Reply download() throws IOException {
        if (!vpnTypes.contains(4)) return error(ERR_NOT_ENABLED);
        String name = "openvpn_config";
        byte[] ovpn = ("client\ndev tun\nproto udp\nremote " + getHost() + " " + port(4)
                + "\nresolv-retry infinite\nnobind\nauth-user-pass\nverb 3\n").getBytes(StandardCharsets.UTF_8);
        if (zipConfig) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(name + ".ovpn"));
                zip.write(ovpn);
            }
            ovpn = bytes.toByteArray();
        }
        Reply reply = new Reply(200, "application/octet-stream", ovpn);
        reply.fileName = name + (zipConfig ? ".zip" : ".ovpn");
        return reply;
    }

    private Reply nic() {
        Map<String, Object> interfaces = new LinkedHashMap<>();
        for (Map.Entry<String, String> adapter : adapters.entrySet()) interfaces.put(adapter.getKey(), map("name", adapter.getValue()));
        for (Map<String, Object> t : tunnels) {
            int type = (Integer) t.get("type");
            interfaces.put((type == 1024 ? "tun" : type == 512 ? "l2tp" : "ppp") + t.get("index"),
                    map("index", t.get("index"), "name", t.get("profile"), "type", type));
        }
        return json(map("error", 0, "data", map("interface", interfaces)));
    }

    private Map<String, Object> newTunnel(int type) {
        Map<String, Object> tunnel = map("index", nextIndex++, "type", type, "profile", "", "server_ip", "", "user", "",
                "pass", "", "psk", "", "auth", 0, "enc", 0, "share", false, "reconnect", false, "gateway", false, "mask", 24,
                "custom_mask", false, "metadata", "", "enable", false, "status", 0, "uptime", 0, "tx_total", 0, "rx_total", 0,
                "last_error", 0, "local_ip", "", "real_ip", "", "remote_ip", "", "vendor", "", "country_code", "");
        tunnels.add(tunnel);
        return tunnel;
    }

    /** Sets the fields the request gives; the name stays Uri-encoded. */
    private static Map<String, Object> fill(Map<String, Object> tunnel, Request r) {
        String[][] names = {{"name", "profile"}, {"host", "server_ip"}, {"user", "user"}, {"pass", "pass"}, {"psk", "psk"}, {"metadata", "metadata"}};
        for (String[] name : names) if (r.get(name[0]) != null) tunnel.put(name[1], r.get(name[0]));
        for (String flag : new String[]{"share", "reconnect", "gateway"}) if (r.get(flag) != null) tunnel.put(flag, "1".equals(r.get(flag)));
        for (String n : new String[]{"auth", "enc", "mask"}) if (r.get(n) != null) tunnel.put(n, number(r.get(n), 0));
        return tunnel;
    }

    private Map<String, Object> find(String type, String index) {
        for (Map<String, Object> t : tunnels) {
            if (String.valueOf(t.get("type")).equals(type) && String.valueOf(t.get("index")).equals(index)) return t;
        }
        return null;
    }

    /** What the NAS reads from an uploaded .ovpn; null without a "remote" line. */
    private static Map<String, Object> parseOvpn(String text) {
        if (text == null) return null;
        Map<String, Object> data = map("auth_user_pass", false, "compress", false, "files", map(), "port", 1194, "proto", "udp");
        for (String line : text.split("\n")) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("proto") && w.length > 1) data.put("proto", w[1]);
            if (w[0].equals("auth-user-pass")) data.put("auth_user_pass", true);
            if (w[0].equals("comp-lzo") || w[0].equals("compress")) data.put("compress", true);
            if (w[0].equals("remote") && w.length > 1) {
                data.put("server_ip", w[1]);
                if (w.length > 2) data.put("port", number(w[2], 1194));
            }
        }
        return data.containsKey("server_ip") ? data : null;
    }

    private int port(int type) {
        Integer port = tunnelPorts.get(type);
        return port != null ? port : type == 4 ? 1194 : 0;
    }

    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
