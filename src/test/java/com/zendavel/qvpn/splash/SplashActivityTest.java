/*
 * Checks which screen SplashActivity opens, based on two preferences and the NAS table. Without
 * connect-on-start it opens QvpnDeviceClientActivity, even when a last NAS id is stored. With
 * connect-on-start, a missing NAS row leads to NoRecentlyConnNASActivity and a present row leads
 * to DashboardActivity.
 */
package com.zendavel.qvpn.splash;

import android.content.ComponentName;

import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.dashboard.NoRecentlyConnNASActivity;
import com.zendavel.qvpn.qnapcloud.QvpnDeviceClientActivity;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Emptying the table means a row with id 3 exists only once the test creates it.
     */
    @Before
    public void clearNas() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(NasEntry.class);
        realm.commitTransaction();
    }

    /**
     * Builds a new splash for each call and requires it to finish, then returns the class name of
     * the activity it started; preferences set earlier in the test stay in place between calls.
     */
    private static String opened() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        ComponentName next = shadowOf(splash).getNextStartedActivity().getComponent();
        return next.getClassName();
    }

    @Test
    public void opensTheNasListOrConnectsTheLastNas() {
        assertEquals(QvpnDeviceClientActivity.class.getName(), opened());

        SharedPrefManager.setPreferenceValue(BaseApplication.mContext, "PREFERENCE_LAST_CONNECTED_NAS_ID", 3);
        // A stored last NAS id alone does not change the target.
        assertEquals(QvpnDeviceClientActivity.class.getName(), opened());

        SharedPrefManager.setPreferenceValue(BaseApplication.mContext, "PREFERENCE_CONNECT_WHEN_APP_STARTS", true);
        // Connect-on-start is now on, but no NAS row has id 3 yet.
        assertEquals(NoRecentlyConnNASActivity.class.getName(), opened());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(NasEntry.class, 3).setName("office");
        realm.commitTransaction();
        assertEquals(DashboardActivity.class.getName(), opened());
    }
}
