/*
 * Maps a customLogo element into two optional strings, the front logo and the login logo, each
 * null when its child element is missing.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "customLogo")
public class CustomLogo {
    @Element(name="customFrontLogo",required=false)
    public String CustomFrontLogo;
    @Element(name="customLoginLogo",required=false)
    public String CustomLoginLogo;
}
