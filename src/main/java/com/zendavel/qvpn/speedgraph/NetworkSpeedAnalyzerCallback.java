/*
 * Callback for a speed-measurement service: notified when the service connects or disconnects, and
 * with each transmit/receive speed sample plus a boolean flag.
 */
package com.zendavel.qvpn.speedgraph;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;

public interface NetworkSpeedAnalyzerCallback {
    void onServiceConnected();
    void onServiceDisConnected();
    void onNetworkSpeedReceived(@NonNull TxRxSpeedInfo txRxSpeedInfo,
                                boolean reconnectLongTimeCount);
}
