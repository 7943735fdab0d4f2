package com.zendavel.qvpn.settings.connectionperapp;

import java.util.ArrayList;

/**
 * Told the package names of the installed apps once they are loaded.
 */
interface AppsListUpdateListener {
    void onAppsListFetchingComplete(ArrayList<String> deviceList);
}
