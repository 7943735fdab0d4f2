/*
 * Realm model that pairs an app package name with whether that app bypasses the VPN; the name is
 * the primary key, so there is one row per package.
 */
package com.zendavel.storage.database.tables;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class ConnectionPerApp extends RealmObject {

    @SuppressWarnings("unused")
    public static final String PACKAGE_NAME_FOR_ALL = "PACKAGE_NAME_FOR_ALL";

    public static final boolean DEFAULT_IS_BYPASS_VPN = false;

    /**
     * Realm rejects a null value here, so a row built with the no-argument constructor cannot be
     * saved as it is.
     */
    @PrimaryKey @Required
    private String mPackageName;

    private boolean isBypassVpn;

    /**
     * Realm needs a no-argument constructor to create instances; this one starts with the bypass
     * flag off.
     */
    @SuppressWarnings("unused")
    public ConnectionPerApp() {
        super();
        mPackageName = null;
        isBypassVpn = DEFAULT_IS_BYPASS_VPN;
    }

    public ConnectionPerApp(String packageName, boolean isBypassVpn) {
        super();
        mPackageName = packageName;
        this.isBypassVpn = isBypassVpn;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isBypassVpn() {
        return isBypassVpn;
    }

    public static class Columns {
        /**
         * The m prefix is part of the column name because Realm names columns after the Java
         * fields.
         */
        public static final String PACKAGE_NAME = "mPackageName";
        public static final String IS_BYPASS_VPN = "isBypassVpn";
    }
}
