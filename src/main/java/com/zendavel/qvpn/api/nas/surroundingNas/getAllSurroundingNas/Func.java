/*
 * Maps the func element of a surrounding-NAS reply; name and ownContent are required, so Simple
 * XML rejects a func that lacks either one.
 */
package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "func")
public class Func {
    @Element(name = "name")
    public String Name;
    @Element(name = "ownContent")
    public OwnContent OwnContent;

    public String getName() {
        return Name;
    }

    public OwnContent getOwnContent() {
        return OwnContent;
    }
}
