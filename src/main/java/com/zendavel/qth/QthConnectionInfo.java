package com.zendavel.qth;

/**
 * What a QTH connected or disconnected broadcast tells about the session.
 */
public class QthConnectionInfo {

    private final String mTunnelIp;

    public QthConnectionInfo(String tunnelIp) {
        mTunnelIp = tunnelIp;
    }

    /**
     * The address the NAS gave this device inside the tunnel, or null if it is not known.
     */
    public String getTunnelIp() {
        return mTunnelIp;
    }
}
