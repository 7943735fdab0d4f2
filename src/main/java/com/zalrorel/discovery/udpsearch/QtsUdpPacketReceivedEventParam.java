/*
 * Carries one received reply to the listener. The address starts as an empty string and the buffer
 * as null until the sender sets them.
 */
package com.zalrorel.discovery.udpsearch;

/**
 * A received reply: the sender's address and the receive buffer.
 */
public class QtsUdpPacketReceivedEventParam {
    private String localAddress = "";
    /**
     * Stored and returned as given, with no copy, so later writes to the array show here.
     */
    private byte[] byteArrayData = null;

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public byte[] getByteArrayData() {
        return byteArrayData;
    }

    public void setByteArrayData(byte[] byteArrayData) {
        this.byteArrayData = byteArrayData;
    }
}
