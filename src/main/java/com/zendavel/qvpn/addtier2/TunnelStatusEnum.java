/*
 * Tunnel states, each carrying an integer code: 0 disconnected, 1 connected, 2 in transition.
 */
package com.zendavel.qvpn.addtier2;

public enum TunnelStatusEnum {
    DISCONNECTED(0),
    CONNECTED(1),
    CONNECTING_DISCONNECTING(2);

    private final int mTunnelStatus;
    TunnelStatusEnum(int i) {
        mTunnelStatus=i;
    }

    public int getTunnelStatus(){
        return mTunnelStatus;
    }
}
