/*
 * Checks per-app VPN rules: choosing bypass for an installed app stores that rule and shows it in
 * the list. installLauncherApp registers a package and a launcher entry with Robolectric's package
 * manager, and the list screen loads apps asynchronously. A row tap starts UserByPassSettingDialog
 * for result. The test passes that dialog's result back to the list screen by hand, then checks
 * the stored rule and the row's label.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.ApiResult;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.storage.database.tables.ConnectionPerApp;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionAppActivityTest {

    private static final String MAIL = "org.example.mail";

    /**
     * Two registrations are needed: installPackage makes the package known, and the ResolveInfo
     * makes a query for ACTION_MAIN with CATEGORY_LAUNCHER return it; nonLocalizedLabel gives it
     * the label without a string resource.
     */
    private static void installLauncherApp(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(BaseApplication.mContext.getPackageManager()).installPackage(app);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = app.applicationInfo;
        shadowOf(BaseApplication.mContext.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    @Test
    public void bypassChosenInTheDialogIsStoredAsTheAppsRule() {
        // Clears stored rules so MAIL starts without one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ConnectionPerApp.class);
        realm.commitTransaction();
        installLauncherApp(MAIL, "Mail");

        ConnectionAppActivity screen = Robolectric.buildActivity(ConnectionAppActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_app_list);
        // The list fills asynchronously; the test waits for a first row and treats it as Mail's.
        ApiResult.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();

        // The dialog is an activity built from the request intent, as the app would start it.
        UserByPassSettingDialog dialog = Robolectric.buildActivity(UserByPassSettingDialog.class, request.intent).setup().get();
        dialog.findViewById(R.id.user_bypass_vpn_setting_dialog_bypass_radio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK finishes the dialog with a result carrying the chosen option.
        dialog.findViewById(R.id.user_bypass_vpn_setting_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());

        // The two activities were built separately, so the dialog's result code and intent are
        // handed back to the list screen by hand; idling then lets the screen store the rule and
        // update the row.
        shadowOf(screen).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectionPerAppDbMannager.isBypassVpn(MAIL));
        assertEquals(screen.getString(R.string.user_bypass_vpn_setting_dialog_option_by_pass_title),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_vpn)).getText().toString());
    }
}
