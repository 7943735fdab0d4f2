package com.zendavel.qvpn.speedgraph.live;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;

/**
 * Interface defining speed analysis callback.
 */
interface LiveNetworkSpeedUi {

    /**
     * Callback when network speed information is available for live speed graph.
     *
     * @param txRxSpeedInfo cannot be null.
     * @param isVpn         {@value true} if speed info is recorded for vpn else {@value false}
     */
    void onNetworkSpeedReceived(@NonNull TxRxSpeedInfo txRxSpeedInfo, boolean isVpn);
}
