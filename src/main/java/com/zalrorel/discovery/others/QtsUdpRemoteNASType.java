/*
 * Classifies a search result as unknown or one of two device kinds.
 */
package com.zalrorel.discovery.others;

public enum QtsUdpRemoteNASType {
    QTS_UDP_NAS_TYPE_UNKNOWN,
    QTS_UDP_NAS_TYPE_QGENIE,
    QTS_UDP_NAS_TYPE_NAS
}
