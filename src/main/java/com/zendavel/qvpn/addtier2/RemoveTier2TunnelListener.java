package com.zendavel.qvpn.addtier2;

/**
 * Result of a remove request.
 */
interface RemoveTier2TunnelListener {

    void onResponseRemoveTunnel(boolean isInEditMode);

    void onErrorRemoveTunnel(int resolve);
}
