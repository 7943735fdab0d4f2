/*
 * Maps one application XML element with Simple XML: the repeated platform children become a list,
 * and an optional applicationName becomes a string, read through plain getters and setters.
 */
package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="application", strict = false)
public class Application {
    /**
     * Inline means the platform elements sit directly under application with no wrapping element.
     * This list does not set required=false, so it is required by default.
     */
    @ElementList(inline=true,name="platform")
    private ArrayList<Platform> platform;

    public ArrayList<Platform> getPlatform() {
        return platform;
    }

    public void setPlatform(ArrayList<Platform> platform) {
        this.platform = platform;
    }

    @Element(name="applicationName", required=false)
    private String applicationName;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
