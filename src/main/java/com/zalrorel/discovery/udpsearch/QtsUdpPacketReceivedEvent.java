package com.zalrorel.discovery.udpsearch;

/**
 * Called on the receive thread for each reply packet.
 */
public interface QtsUdpPacketReceivedEvent {
    void fire(QtsUdpPacketReceivedEventParam evtParam);
}
