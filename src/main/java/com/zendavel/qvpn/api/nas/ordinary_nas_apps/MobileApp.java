package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The application elements sit directly under mobileApp; with none, the list stays empty.
 */
@Root(name = "mobileApp", strict = false)
public class MobileApp {
    @ElementList(inline = true, name = "application", required = false)
    private ArrayList<Application> application = new ArrayList<>();

    public ArrayList<Application> getApplication() {
        return application;
    }
}
