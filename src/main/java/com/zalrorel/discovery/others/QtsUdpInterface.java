/*
 * Starts and stops a LAN NAS search and classifies found entries.
 */
package com.zalrorel.discovery.others;

public interface QtsUdpInterface {
    boolean startSearchNAS();

    boolean stopSearchNAS();

    QtsUdpRemoteNASType GetRemoteNASType(QtsUdpRemoteNAS entryItem);
}
