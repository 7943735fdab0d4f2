/*
 * Stores and reads per-app VPN bypass choices as ConnectionPerApp rows in the default Realm, keyed
 * by package name. One reserved row, "PACKAGE_NAME_FOR_ALL", holds a choice that covers every app.
 * Each write opens an instance, runs one transaction and closes the instance. updateForAll deletes
 * all rows before writing the reserved row, so earlier per-app choices are dropped. A read checks
 * the package's own row first, then the reserved row, and returns false when neither exists.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.support.annotation.NonNull;

import com.zendavel.storage.database.tables.ConnectionPerApp;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm db helper class for connection per app db operations
 */

public final class ConnectionPerAppDbMannager {

    public static void updateApp(@NonNull final String packageName, final boolean isBypassVpn) {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            realm.insertOrUpdate(new ConnectionPerApp(packageName, isBypassVpn));
            realm.commitTransaction();
        } finally {
            // If the insert or the commit threw, the transaction is still open here and is
            // cancelled before closing, so a failed write leaves nothing half-applied.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }

    }

    public static void updateForAll(final boolean isBypassVpn) {
        // Order matters: clearing after the write would also delete the new all-apps row.
        clearAllRows();
        updateApp("PACKAGE_NAME_FOR_ALL", isBypassVpn);
    }

    private static void clearAllRows() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();

            realm.delete(ConnectionPerApp.class);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    public static boolean isBypassVpnForAll() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            final ConnectionPerApp requestedObject = realm
                    .where(ConnectionPerApp.class)
                    .equalTo("mPackageName", "PACKAGE_NAME_FOR_ALL")
                    .findFirst();

            if (requestedObject == null) {
                // No all-apps row means no such choice was ever made, so the result is false, not
                // bypassed.
                return false;
            } else {
                return requestedObject.isBypassVpn();
            }
        } finally {
            realm.close();
        }
    }

    public static boolean isBypassVpn(@NonNull final String packageName) {

        final Realm realm = Realm.getDefaultInstance();
        try {
            final ConnectionPerApp requestedObject = realm
                    .where(ConnectionPerApp.class)
                    .equalTo("mPackageName", packageName)
                    .findFirst();

            // For example, an app without its own row returns true when the all-apps row holds
            // true.
            if (requestedObject == null) {
                // check for general setting for all
                return isBypassVpnForAll();

            } else {
                return requestedObject.isBypassVpn();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Excludes the reserved row so that only explicit per-app choices are returned. The Realm
     * instance is left open because convertToListOfPackageName still reads these live results.
     */
    static RealmResults<ConnectionPerApp> getRealmResultsFor(final boolean isBypassVpn) {
        return Realm.getDefaultInstance()
                .where(ConnectionPerApp.class)
                .equalTo("isBypassVpn", isBypassVpn)
                .notEqualTo("mPackageName", "PACKAGE_NAME_FOR_ALL")
                .findAll();
    }

    @NonNull
    public static List<String> getAppPackagesFor(final boolean isBypassVpn) {
        return convertToListOfPackageName(getRealmResultsFor(isBypassVpn));
    }

    @NonNull
    static List<String> convertToListOfPackageName(final RealmResults<ConnectionPerApp> results) {
        // Copies the package names into a plain list, which is empty when no row matches.
        final List<String> listOfPackageNames = new ArrayList<>();
        for (ConnectionPerApp connectionPerApp : results) {
            listOfPackageNames.add(connectionPerApp.getPackageName());
        }

        return listOfPackageNames;
    }

}
