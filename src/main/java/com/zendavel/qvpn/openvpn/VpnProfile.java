package com.zendavel.qvpn.openvpn;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * An OpenVPN profile built from an .ovpn file by ConfigParser, then completed before launch with
 * the NAS login, DNS and per-app choices. ProfileManager keeps it under its UUID.
 */
public class VpnProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One "remote" line: a server with its port and protocol.
     */
    public static class Connection implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mServerName;
        public String mServerPort;
        public boolean mUseUdp;
    }

    private UUID mUuid = UUID.randomUUID();
    public Connection[] mConnections = new Connection[0];
    /**
     * Set by auth-user-pass: the server expects mUsername and mPassword.
     */
    public boolean mAuthUserPass;
    /**
     * The inline blocks (ca, cert, key, tls-auth...) by tag.
     */
    public HashMap<String, String> mInline = new HashMap<>();
    public String mUsername;
    public String mPassword;
    public boolean mOverrideDNS;
    public String mDNS1;
    /**
     * The packages that use the tunnel, or that bypass it when mAllowedAppsVpnAreDisallowed is set.
     */
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;

    public UUID getUUID() {
        return mUuid;
    }

    /**
     * Gives the profile the UUID of the one it replaces.
     */
    public void setUUID(UUID uuid) {
        mUuid = uuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
