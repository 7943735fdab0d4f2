package com.zendavel.qvpn.openvpn.core;

import com.zendavel.qvpn.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads an .ovpn text: one directive per line ("#" and ";" start comments), and inline blocks
 * written as &lt;tag&gt; ... &lt;/tag&gt;. convertProfile uses remote, port, proto and
 * auth-user-pass and keeps the inline blocks; other directives are ignored.
 */
public class ConfigParser {

    /**
     * A config that can't be turned into a profile.
     */
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<String[]> mDirectives = new ArrayList<>();
    private final HashMap<String, String> mInline = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";"))
                continue;
            if (line.matches("<[\\w-]+>")) {
                String tag = line.substring(1, line.length() - 1);
                String end = "</" + tag + ">";
                StringBuilder block = new StringBuilder();
                for (String l = in.readLine(); l == null || !l.trim().equals(end); l = in.readLine()) {
                    if (l == null)
                        throw new ConfigParseError("<" + tag + "> is not closed");
                    block.append(l).append('\n');
                }
                mInline.put(tag, block.toString());
            } else {
                mDirectives.add(line.split("\\s+"));
            }
        }
    }

    /**
     * A "remote host [port [proto]]" line takes its missing port and protocol from the port and
     * proto directives, wherever they stand, else 1194 and UDP.
     */
    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();
        String port = null;
        String proto = null;
        List<String[]> remotes = new ArrayList<>();
        for (String[] d : mDirectives) {
            if (d[0].equals("remote"))
                remotes.add(d);
            else if (d[0].equals("port") && d.length > 1)
                port = d[1];
            else if (d[0].equals("proto") && d.length > 1)
                proto = d[1];
            else if (d[0].equals("auth-user-pass"))
                profile.mAuthUserPass = true;
        }
        if (remotes.isEmpty())
            throw new ConfigParseError("The config has no remote");
        profile.mConnections = new VpnProfile.Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            String[] r = remotes.get(i);
            if (r.length < 2)
                throw new ConfigParseError("A remote has no server");
            VpnProfile.Connection c = new VpnProfile.Connection();
            c.mServerName = r[1];
            c.mServerPort = r.length > 2 ? r[2] : port != null ? port : "1194";
            c.mUseUdp = (r.length > 3 ? r[3] : proto != null ? proto : "udp").startsWith("udp");
            profile.mConnections[i] = c;
        }
        profile.mInline = mInline;
        return profile;
    }
}
