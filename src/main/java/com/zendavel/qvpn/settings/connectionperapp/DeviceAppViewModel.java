/*
 * Holds one installed app's package name, display name, icon and whether its traffic bypasses the
 * VPN. Only the bypass flag can change after construction. Equality and hashing use the package
 * name alone, so two instances for the same package match in sets, maps and list lookups whatever
 * their name, icon or flag.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

class DeviceAppViewModel {
    private final String mPackageName;
    private final String mAppName;
    private final Drawable mIconPath;
    private boolean mIsVpnBypassed;


    public DeviceAppViewModel(final String packageName, final String appName,
                              final Drawable iconPath, final boolean isVpnBypassed) {
        mPackageName = packageName;
        mAppName = appName;
        mIconPath = iconPath;
        mIsVpnBypassed = isVpnBypassed;
    }

    /**
     * Fills name, icon and bypass flag by looking them up for the package at construction time, so
     * the object is a snapshot and will not follow later changes to the stored setting.
     */
    public DeviceAppViewModel(final String packageName, final Context context) {
        this(packageName, InstalledApplicationInfo.GetAppName(context, packageName),
                InstalledApplicationInfo.getAppIconByPackageName(context, packageName),
                ConnectionPerAppDbMannager.isBypassVpn(packageName));
    }

    /**
     * Name and icon stay null and the flag false; because equals compares only the package, such
     * an instance can still find the full entry for that package in a collection.
     */
    public DeviceAppViewModel(final String appPackageName) {
        this(appPackageName, null,null, false);
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public Drawable getmIconPath() {
        return mIconPath;
    }

    public boolean isVpnBypassed() {
        return mIsVpnBypassed;
    }

    public void setVpnBypassed(final boolean vpnBypassed) {
        this.mIsVpnBypassed = vpnBypassed;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DeviceAppViewModel that = (DeviceAppViewModel) o;

        // A null package name equals only another null package name, matching hashCode, which
        // returns 0 for null.
        return mPackageName != null ? mPackageName.equals(that.mPackageName) : that.mPackageName == null;

    }

    @Override
    public int hashCode() {
        return mPackageName != null ? mPackageName.hashCode() : 0;
    }
}
