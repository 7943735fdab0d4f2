/*
 * Checks the per-app VPN bypass rules that ConnectionPerAppDbMannager keeps in a Realm table,
 * which is emptied before each test. The tests show three things: the rule for all reads false by
 * default, an app's own row wins over the rule for all, and updating an app replaces its row. They
 * also show that setting the rule for all removes every app row.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import com.zendavel.storage.database.tables.ConnectionPerApp;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionPerAppDbMannagerTest {

    /**
     * Deleting every ConnectionPerApp row means rules written by one test cannot change the result
     * of another.
     */
    @Before
    public void clearTable() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ConnectionPerApp.class);
        realm.commitTransaction();
    }

    @Test
    public void perAppRuleOverridesTheRuleForAll() {
        // With no rows at all, the rule for all reads as false.
        assertFalse(ConnectionPerAppDbMannager.isBypassVpnForAll());
        ConnectionPerAppDbMannager.updateForAll(true);
        ConnectionPerAppDbMannager.updateApp("org.example.mail", false);
        assertTrue(ConnectionPerAppDbMannager.isBypassVpnForAll());
        // The browser has no row of its own, so it falls back to the rule for all, true, while the
        // mail app's own false row wins.
        assertTrue(ConnectionPerAppDbMannager.isBypassVpn("org.example.browser"));
        assertFalse(ConnectionPerAppDbMannager.isBypassVpn("org.example.mail"));
    }

    @Test
    public void updatingAnAppReplacesItsRowAndListsExcludeTheRuleForAll() {
        ConnectionPerAppDbMannager.updateForAll(false);
        ConnectionPerAppDbMannager.updateApp("org.example.mail", true);
        ConnectionPerAppDbMannager.updateApp("org.example.maps", true);
        ConnectionPerAppDbMannager.updateApp("org.example.mail", false);
        // Mail was set true and then false, so it appears only in the false list, and the rule for
        // all is never listed as a package.
        assertEquals(Collections.singletonList("org.example.maps"), ConnectionPerAppDbMannager.getAppPackagesFor(true));
        assertEquals(Collections.singletonList("org.example.mail"), ConnectionPerAppDbMannager.getAppPackagesFor(false));
    }

    @Test
    public void ruleForAllClearsEveryAppRule() {
        ConnectionPerAppDbMannager.updateApp("org.example.mail", true);
        // Setting the rule for all after mail's row removes that row, so the true list is empty
        // and mail reads the rule for all, false.
        ConnectionPerAppDbMannager.updateForAll(false);
        assertEquals(Arrays.<String>asList(), ConnectionPerAppDbMannager.getAppPackagesFor(true));
        assertFalse(ConnectionPerAppDbMannager.isBypassVpn("org.example.mail"));
    }
}
