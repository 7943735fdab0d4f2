/*
 * Checks, under Robolectric, which port PortHelper returns for a NAS in three cases. The LAN port
 * depends on the SSL flag and a second flag. The internet port also depends on the NAS type. The
 * third case reads the port from a NasProperties record.
 */
package com.zendavel.storage.database.utils;

import com.zendavel.storage.database.tables.NasProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PortHelperTest {

    @Test
    public void lanPortFollowsSslAndAutoDetect() {
        NasTypeEnum type = NasTypeEnum.ADDED_MANUALLY;
        assertEquals("5001", PortHelper.getLanPort(type, true, true, "5001", "5000", "9443", "9080"));
        assertEquals("5000", PortHelper.getLanPort(type, false, true, "5001", "5000", "9443", "9080"));
        // With the second flag false, the given ports are ignored: SSL yields 443 and plain yields
        // 8080.
        assertEquals("443", PortHelper.getLanPort(type, true, false, "5001", "5000", "9443", "9080"));
        assertEquals("8080", PortHelper.getLanPort(type, false, false, "5001", "5000", "9443", "9080"));
        // A null non-secure port gives 8080 even with the second flag true, the same result as
        // with that flag false.
        assertEquals("8080", PortHelper.getLanPort(type, false, true, "5001", null, "9443", "9080"));
    }

    @Test
    public void onlyImportedNasUsesExternalPortsForInternet() {
        assertEquals("9443", PortHelper.getInternetPort(NasTypeEnum.IMPORTED, true, true, "5001", "5000", "9443", "9080"));
        assertEquals("9080", PortHelper.getInternetPort(NasTypeEnum.IMPORTED, false, true, "5001", "5000", "9443", "9080"));
        // An empty external non-secure port falls back to the local non-secure port, 5000.
        assertEquals("5000", PortHelper.getInternetPort(NasTypeEnum.IMPORTED, false, true, "5001", "5000", "9443", ""));
        assertEquals("8080", PortHelper.getInternetPort(NasTypeEnum.IMPORTED, false, false, "5001", "5000", "9443", "9080"));
        // Types other than IMPORTED get the local ports, here 5001 and 5000, not 9443 or 9080.
        assertEquals("5001", PortHelper.getInternetPort(NasTypeEnum.DISCOVERED, true, true, "5001", "5000", "9443", "9080"));
        assertEquals("5000", PortHelper.getInternetPort(NasTypeEnum.ADDED_MANUALLY, false, true, "5001", "5000", "9443", "9080"));
    }

    @Test
    public void nasIsReachedOnTheUsersLanPortUnlessAutoDetected() {
        NasProperties properties = new NasProperties();
        properties.setServerSecurePort("5001");
        properties.setServerNonSecurePort("5000");
        properties.setUserSelectedLanPort("7000");
        properties.setUseDPA(true);
        properties.setUseSSL(true);
        assertEquals("5001", PortHelper.getPortForNas(properties));
        properties.setUseSSL(false);
        assertEquals("5000", PortHelper.getPortForNas(properties));
        // With useDPA false, the user-selected 7000 wins over both server ports whatever the SSL
        // flag says.
        properties.setUseDPA(false);
        assertEquals("7000", PortHelper.getPortForNas(properties));
        // Converting DISCOVERED to its stored value and back gives the same constant.
        assertEquals(NasTypeEnum.DISCOVERED, NasTypeEnum.getNasType(NasTypeEnum.DISCOVERED.getNasType()));
    }
}
