/*
 * Maps a func element to its optional name and its optional ownContent element, which leads in
 * turn to a qItem and its attributes.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="func")
public class Func {
    @Element(name="ownContent",required=false)
    public OwnContent OwnContent;
    @Element(name="name",required=false)
    public String Name;

    public String getName() {
        return Name;
    }

    public OwnContent getOwnContent() {
        return OwnContent;
    }
}
