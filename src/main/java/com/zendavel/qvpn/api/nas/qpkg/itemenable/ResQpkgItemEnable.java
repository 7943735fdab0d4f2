/*
 * Maps the QDocRoot reply of the enable-item request into optional fields: the auth result, host
 * and model details, custom logos, firmware and several flags. Each value, including authPassed,
 * is raw text or a nested object and is null when its element is missing.
 */
package com.zendavel.qvpn.api.nas.qpkg.itemenable;

import com.zendavel.qvpn.api.nas.qpkg.common.CustomLogo;
import com.zendavel.qvpn.api.nas.qpkg.common.Firmware;
import com.zendavel.qvpn.api.nas.qpkg.common.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class ResQpkgItemEnable
{
    @Element(name="authPassed", required=false)
    public String AuthPassed;
    @Element(name="customLogo", required=false)
    public CustomLogo CustomLogo;
    /**
     * The annotation name must match the XML tag text exactly, so it is used here as written.
     */
    @Element(name="DemoSiteSuppurt", required=false)
    public String DemoSiteSuppurt;
    @Element(name="hostname", required=false)
    public String Hostname;
    @Element(name="model", required=false)
    public Model Model;
    @Element(name="QNAPDDNS", required=false)
    public String QNAPDDNS;
    @Element(name="rfs_bits", required=false)
    public String Rfs_bits;
    @Element(name="sp", required=false)
    public String Sp;
    @Element(name="specVersion", required=false)
    public String SpecVersion;
    @Element(name="UPNPC", required=false)
    public String UPNPC;
    @Element(name="firmware", required=false)
    public Firmware Firmware;
}
