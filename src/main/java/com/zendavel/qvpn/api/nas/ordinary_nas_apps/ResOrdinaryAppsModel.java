/*
 * Top-level XML response for the ordinary apps request: the docroot root element holds one
 * optional mobileApp element, which stays null when missing.
 */
package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "docroot")
public class ResOrdinaryAppsModel {
    @Element(name="mobileApp", required=false)
    private MobileApp mobileApp;

    public MobileApp getMobileApp() {
        return mobileApp;
    }

    public void setMobileApp(MobileApp mobileApp) {
        this.mobileApp = mobileApp;
    }
}
