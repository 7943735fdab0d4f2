/*
 * Drives DnsSettingsActivity through its DNS field and save button, then reads back through
 * SharedPrefUtils.getDns what the screen stored. A bad address leaves the screen open with a field
 * error and stores nothing. A valid address is trimmed, stored and closes the screen. A new screen
 * shows the stored value, and saving an empty field clears it.
 */
package com.zendavel.qvpn.settings.dns;

import android.widget.EditText;

import com.zendavel.qvpn.R;
import com.zendavel.storage.sharedpreferences.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DnsSettingsActivityTest {

    /**
     * Types into et_dns and taps save, returning the same screen so the caller can check
     * isFinishing at once.
     */
    private static DnsSettingsActivity save(DnsSettingsActivity screen, String dns) {
        ((EditText) screen.findViewById(R.id.et_dns)).setText(dns);
        screen.findViewById(R.id.btn_save_dns).performClick();
        return screen;
    }

    @Test
    public void savesAValidAddressWhereTheTunnelReadsItAndRefusesABadOne() {
        DnsSettingsActivity screen = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        // 300 is above the 255 an IPv4 part can hold, so the field gets an error, nothing is
        // stored and the screen stays open.
        save(screen, "192.0.2.300");
        assertNotNull(((EditText) screen.findViewById(R.id.et_dns)).getError());
        assertNull(SharedPrefUtils.getDns(screen));
        assertFalse(screen.isFinishing());

        // The surrounding spaces are trimmed before the value is stored.
        assertTrue(save(screen, " 192.0.2.53 ").isFinishing());
        assertEquals("192.0.2.53", SharedPrefUtils.getDns(screen));

        // A new screen is built to show that the stored value is loaded back into the field.
        screen = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        assertEquals("192.0.2.53", ((EditText) screen.findViewById(R.id.et_dns)).getText().toString());
        save(screen, "");
        assertNull("an empty field restores the default DNS", SharedPrefUtils.getDns(screen));
    }
}
