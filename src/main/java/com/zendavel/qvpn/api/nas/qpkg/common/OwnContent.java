/*
 * Wraps an optional qItem element, which links a func element to the package item it describes.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ownContent")
public class OwnContent {
    @Element(name="qItem",required=false)
    public QItem QItem;

    public QItem getQItem() {
        return QItem;
    }
}
