/*
 * Holds three optional text fields of a software element: iconpath, schemaName and storeURL.
 * Simple XML binds each one to the child element of the same name, and each stays null when that
 * child is absent.
 */
package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import org.simpleframework.xml.Element;

public class Software {
    @Element(name="iconpath", required=false)
    private String iconpath;

    public String getIconpath() {
        return iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    @Element(name="schemaName", required=false)

    private String schemaName;

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    @Element(name="storeURL", required=false)
    private String storeURL;

    public String getStoreURL() {
        return storeURL;
    }

    public void setStoreURL(String storeURL) {
        this.storeURL = storeURL;
    }
}
