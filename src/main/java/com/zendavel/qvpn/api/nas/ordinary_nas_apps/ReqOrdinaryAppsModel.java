package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

/**
 * Carries no data: the apps list takes no parameters.
 */
public class ReqOrdinaryAppsModel {
}
