/*
 * Maps an attr element that describes a package item into public string fields, one per child
 * element. All of them are optional, so a missing child leaves its field null. Every value,
 * including ports, window sizes and flags, stays as raw text for callers to parse. Only enable,
 * installed and status have getters, though every field is also public.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="attr")
public class Attr
{
    /**
     * Field names are capitalized and keep the XML spelling, such as Force_visible or
     * Have_to_update. The element name in each annotation, not the field name, decides which tag
     * is read.
     */
    @Element(name="addOn",required=false)
    public  String AddOn;
    @Element(name="author",required=false)
    public  String Author;
    @Element(name="version",required=false)
    public  String Version;
    @Element(name="webUI",required=false)
    public  String WebUI;
    @Element(name="visible",required=false)
    public  String Visible;
    @Element(name="force_visible",required=false)
    public  String Force_visible;
    /**
     * Class is a legal field name because only the lowercase keyword class is reserved in Java.
     */
    @Element(name="class",required=false)
    public  String Class;
    /**
     * winH, winW and their min and max bounds arrive as strings, so any numeric check needs a
     * parse that can fail on empty or non-numeric text.
     */
    @Element(name="winH",required=false)
    public  String WinH;
    @Element(name="date",required=false)
    public  String Date;
    @Element(name="desktop",required=false)
    public  String Desktop;
    @Element(name="configPath",required=false)
    public  String ConfigPath;
    @Element(name="shell",required=false)
    public  String Shell;
    @Element(name="sysApp",required=false)
    public  String SysApp;
    @Element(name="userDataPath",required=false)
    public  String UserDataPath;
    @Element(name="enable",required=false)
    public  String Enable;
    @Element(name="store",required=false)
    public  String Store;
    /**
     * webPort, sslPort, servPort and webServerPort are also strings and must be parsed before use
     * as numbers.
     */
    @Element(name="webPort",required=false)
    public  String WebPort;
    @Element(name="displayName",required=false)
    public  String DisplayName;
    @Element(name="sslPort",required=false)
    public  String SslPort;
    @Element(name="servPort",required=false)
    public  String ServPort;
    @Element(name="installPath",required=false)
    public  String InstallPath;
    @Element(name="status",required=false)
    public  String Status;
    @Element(name="installed",required=false)
    public  String Installed;
    @Element(name="have_to_update",required=false)
    public  String Have_to_update;
    @Element(name="task_info",required=false)
    public  String Task_info;
    @Element(name="QPKGFile",required=false)
    public  String QPKGFile;
    @Element(name="provider",required=false)
    public  String Provider;
    @Element(name="needConfiguration",required=false)
    public  String NeedConfiguration;
    @Element(name="webServerEnable",required=false)
    public  String WebServerEnable;
    @Element(name="sslEnable",required=false)
    public  String SslEnable;
    @Element(name="webServerPort",required=false)
    public  String WebServerPort;
    @Element(name="openIn",required=false)
    public  String OpenIn;
    @Element(name="boot_run_status",required=false)
    public  String Boot_run_status;
    @Element(name="fw_ver_min",required=false)
    public  String Fw_ver_min;
    @Element(name="fw_ver_max",required=false)
    public  String Fw_ver_max;
    @Element(name="winW",required=false)
    public  String WinW;
    @Element(name="winminW",required=false)
    public  String WinminW;
    @Element(name="winmaxW",required=false)
    public  String WinmaxW;
    @Element(name="winminH",required=false)
    public  String WinminH;
    @Element(name="winmaxH",required=false)
    public  String WinmaxH;

    /**
     * Returns the raw enable text, or null when the element was missing, so comparisons against it
     * need a null-safe check.
     */
    public String getEnable() {
        return Enable;
    }

    public String getInstalled()
    {
        return Installed;
    }

    public String getStatus() {
        return Status;
    }
}
