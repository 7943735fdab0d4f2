/*
 * Maps one platform element to an optional platformName and an optional nested software element;
 * each stays null when its element is absent.
 */
package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="platform")
public class Platform {
    /**
     * The nested software element carries the icon path, schema name and store link parsed for
     * this platform.
     */
    @Element(name="software", required=false)
    private Software software;

    public Software getSoftware() {
        return software;
    }

    public void setSoftware(Software software) {
        this.software = software;
    }

    @Element(name="platformName", required=false)
    private String platformName;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
}
