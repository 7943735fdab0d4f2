/*
 * Maps the NAS XML reply rooted at QDocRoot onto public fields with Simple XML. Every element is
 * optional, so an absent element leaves its field null instead of failing the parse, and the
 * nested firmware, model, func and customLogo blocks map to the shared common types.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminfo;

import com.zendavel.qvpn.api.nas.qpkg.common.CustomLogo;
import com.zendavel.qvpn.api.nas.qpkg.common.Firmware;
import com.zendavel.qvpn.api.nas.qpkg.common.Func;
import com.zendavel.qvpn.api.nas.qpkg.common.Model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class ResQpkgItemInfo {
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
    @Element(name = "firmware", required = false)
    public Firmware Firmware;
    @Element(name = "model", required = false)
    public Model Model;
    /**
     * This is the common package's Func, not the one used for surrounding-NAS replies.
     */
    @Element(name = "func", required = false)
    public Func Func;
    @Element(name = "customLogo", required = false)
    public CustomLogo CustomLogo;



    /**
     * Returns null when the reply had no func element.
     */
    public Func getFunc()
    {
        return  Func;
    }
}
