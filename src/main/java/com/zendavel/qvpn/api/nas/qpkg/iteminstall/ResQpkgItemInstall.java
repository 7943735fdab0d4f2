/*
 * Maps the reply to an install request, rooted at QDocRoot, onto public fields with Simple XML.
 * All elements are optional, so missing ones stay null. Unlike the item-info reply there is no
 * func element, and firmware and model land in mFirmware and mModel.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminstall;

import com.zendavel.qvpn.api.nas.qpkg.common.CustomLogo;
import com.zendavel.qvpn.api.nas.qpkg.common.Firmware;
import com.zendavel.qvpn.api.nas.qpkg.common.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class ResQpkgItemInstall {
    @Element(name = "sp", required = false)
    public String Sp;
    @Element(name = "specVersion", required = false)
    public String SpecVersion;
    @Element(name = "rfs_bits", required = false)
    public String Rfs_bits;
    @Element(name = "hostname", required = false)
    public String Hostname;
    @Element(name = "authPassed", required = false)
    public String AuthPassed;
    @Element(name = "DemoSiteSuppurt", required = false)
    public String DemoSiteSuppurt;
    @Element(name = "UPNPC", required = false)
    public String UPNPC;
    @Element(name = "QNAPDDNS", required = false)
    public String QNAPDDNS;
    /**
     * Parsed from the firmware element into the shared common Firmware type.
     */
    @Element(name = "firmware", required = false)
    public Firmware mFirmware;
    @Element(name = "model", required = false)
    public Model mModel;
    @Element(name = "customLogo", required = false)
    public CustomLogo CustomLogo;
}
