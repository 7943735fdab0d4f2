package com.zendavel.qvpn.vpn;

import android.support.annotation.Nullable;

import com.zendavel.qth.QThError;
import com.zendavel.qth.QthConnectionInfo;

/**
 * Gets the QTH tunnel's broadcasts from QthBroadcastReceiver.
 */
public interface QthBroadcastHandler {

    void handleConnectionBroadcast(QthConnectionInfo info);

    void handleDisconnectionBroadcast(@Nullable QthConnectionInfo info, @Nullable QThError error, boolean shouldReconnect);

    /**
     * The category is "CONNECTION", "DISCONNECTION" or "SET_OUTGOING_INTERFACE".
     */
    void handleErrorBroadcast(@Nullable QThError error, String errorCategory);

    /**
     * Any other ACTION_TYPE; 3 means the outgoing interface was changed.
     */
    void handleOtherBroadcast(int actionType);
}
