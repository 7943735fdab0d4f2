/*
 * Maps a firmware element into five optional strings: build, version, patch, build time and
 * number. All stay as raw text, so version comparisons need parsing by the caller.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "firmware")
public class Firmware {
    @Element(name="build",required=false)
    public String Build;
    @Element(name="version",required=false)
    public String Version;
    @Element(name="patch",required=false)
    public String Patch;
    @Element(name="buildTime",required=false)
    public String BuildTime;
    @Element(name="number",required=false)
    public String Number;
}
