/*
 * Maps a surrounding-NAS reply rooted at QDocRoot and accepts the nas list in either of two
 * places: directly under the root, or nested as func, then ownContent, then nas. All root elements
 * are optional. Callers read the devices through getNas, which picks whichever location was
 * filled.
 */
package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import com.zendavel.qvpn.api.nas.qpkg.common.CustomLogo;
import com.zendavel.qvpn.api.nas.qpkg.common.Firmware;
import com.zendavel.qvpn.api.nas.qpkg.common.Model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class ResSurroundingNas {


    @Element(name = "authPassed", required = false)
    private String AuthPassed;
    @Element(name = "sleepSupport", required = false)
    private String SleepSupport;
    @Element(name = "sp", required = false)
    private String Sp;
    @Element(name = "func", required = false)
    private Func mFunc;
    @Element(name = "firmware", required = false)
    public Firmware Firmware;
    @Element(name = "specVersion", required = false)
    private String SpecVersion;
    @Element(name = "rfs_bits", required = false)
    private String Rfs_bits;
    @Element(name = "hostname", required = false)
    private String Hostname;
    @Element(name = "model", required = false)
    public Model Model;
    @Element(name = "DemoSiteSuppurt", required = false)
    private String DemoSiteSuppurt;
    @Element(name = "customLogo", required = false)
    public CustomLogo CustomLogo;
    /**
     * Top-level nas entries with no wrapper element; getNas checks this list first.
     */
    @ElementList(inline = true, name = "nas", required = false)
    private ArrayList<SurroundingNas> mNas;

    public Func getFunc() {
        return mFunc;
    }


    /**
     * A non-null top-level list wins even if it is empty. For example, a reply whose devices
     * appear only under func/ownContent leaves mNas null, so the nested list is returned. If func,
     * ownContent or its list is absent, the result is null.
     */
    public ArrayList<SurroundingNas> getNas() {
        if (mNas != null) {
            return mNas;
        } else if (getFunc() == null || getFunc().getOwnContent() == null || getFunc().getOwnContent().getNas() == null) {
            return null;
        } else {
            return getFunc().getOwnContent().getNas();
        }
    }
}
