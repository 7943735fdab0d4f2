package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.nas.ordinary_nas_apps.Application;

import java.util.ArrayList;

/**
 * Result of the NAS apps request.
 */
public interface OrdinaryNasAppsListener {

    void onReceiveNasApps(ArrayList<Application> apps);

    void onErrorNasApps();
}
