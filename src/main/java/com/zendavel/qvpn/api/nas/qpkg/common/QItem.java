/*
 * Maps a qItem element into its optional name and optional attr block. Readers reach status fields
 * through getAttr, which may return null.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="qItem")
public class QItem {
    @Element(name="name",required=false)
    public String Name;
    @Element(name="attr",required=false)
    public Attr Attr;

    public String getName() {
        return Name;
    }

    public Attr getAttr() {
        return Attr;
    }
}
