/*
 * Checks that ConfigParser turns .ovpn text into a VpnProfile, covering per-remote ports,
 * protocol, inline blocks and defaults, and that it refuses malformed configs. parse reads the
 * text with parseConfig and then builds the profile with convertProfile.
 */
package com.zendavel.qvpn.openvpn.core;

import com.zendavel.qvpn.openvpn.VpnProfile;

import org.junit.Test;

import java.io.StringReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ConfigParserTest {

    private static VpnProfile parse(String ovpn) throws Exception {
        ConfigParser parser = new ConfigParser();
        parser.parseConfig(new StringReader(ovpn));
        return parser.convertProfile();
    }

    @Test
    public void ovpnTextBecomesAProfile() throws Exception {
        // The first remote names its own port 8443, while the second has none and takes the global
        // 'port 1195'; 'proto tcp-client' clears mUseUdp, and the ca block is kept verbatim, line
        // breaks included, under the key 'ca'.
        VpnProfile profile = parse("client\n# a comment\nproto tcp-client\nport 1195\n"
                + "remote nas.example 8443\nremote 10.0.0.5\nauth-user-pass\n"
                + "<ca>\n-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n</ca>\n");
        assertEquals(2, profile.mConnections.length);
        assertEquals("nas.example", profile.mConnections[0].mServerName);
        assertEquals("8443", profile.mConnections[0].mServerPort);
        assertEquals("1195", profile.mConnections[1].mServerPort);
        assertFalse(profile.mConnections[1].mUseUdp);
        assertTrue(profile.mAuthUserPass);
        assertEquals("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n", profile.mInline.get("ca"));

        // With only a remote line, the port defaults to 1194, UDP is used and no login is asked
        // for.
        VpnProfile plain = parse("remote nas.example\n");
        assertEquals("1194", plain.mConnections[0].mServerPort);
        assertTrue(plain.mConnections[0].mUseUdp);
        assertFalse(plain.mAuthUserPass);
    }

    @Test
    public void configWithoutRemoteOrWithAnOpenBlockIsRefused() throws Exception {
        // Three inputs that must be refused: a config with no remote, a remote line without a
        // host, and a ca block that is never closed; reaching fail means the parser accepted one.
        for (String ovpn : new String[]{"client\nproto udp\n<ca>\nMIIB\n</ca>\n", "remote\n", "remote nas.example\n<ca>\nMIIB\n"}) {
            try {
                parse(ovpn);
                fail("accepted: " + ovpn);
            } catch (ConfigParser.ConfigParseError expected) {
            }
        }
    }
}
