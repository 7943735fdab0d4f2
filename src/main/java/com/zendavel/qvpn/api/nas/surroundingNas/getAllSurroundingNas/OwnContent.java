/*
 * Maps ownContent, the body found inside func.
 */
package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ownContent")
public class OwnContent {
    @Element(name = "nasTotal", required = false)
    private String NasTotal;
    /**
     * Inline means the nas elements sit directly under ownContent with no wrapper element. getNas
     * returns the field as it is, which may be null.
     */
    @ElementList(inline = true, name = "nas", required = false)
    private ArrayList<SurroundingNas> mNas;

    public ArrayList<SurroundingNas> getNas() {
        return mNas;
    }
}
