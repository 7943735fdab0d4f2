package com.zendavel.qvpn.settings.connectionperapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the apps installed on the device through the package manager.
 */
public final class InstalledApplicationInfo {

    private InstalledApplicationInfo() {
    }

    /**
     * Package names of the apps the launcher shows, one per launcher entry (an app with several
     * entries is listed more than once).
     */
    public static List<String> GetAllInstalledApkInfo(Context context) {
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<String> packageNames = new ArrayList<>();
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(launcherIntent, 0)) {
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        return packageNames;
    }

    /** The app's label, or the package name when the app is not installed. */
    public static String GetAppName(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** The app's icon, or the system's default icon when the app is not installed. */
    public static Drawable getAppIconByPackageName(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.getDefaultActivityIcon();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
