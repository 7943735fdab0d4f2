package com.zendavel.qvpn.speedgraph.live;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.speedgraph.NetworkSpeedAnalyzerCallback;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;

/**
 * Adaptor class between callback and handler to handle messages from Network Analyser service.
 */
public class NetworkSpeedHandler extends Handler {

    /**
     * These message codes are shared by the factory methods and the switch in handleMessage. The
     * code alone decides the VPN flag passed on.
     */
    private final static int NON_VPN_NETWORK_SPEED_MSG = 0x1;
    private final static int VPN_NETWORK_SPEED_MSG = 0x2;

    private final NetworkSpeedAnalyzerCallback mAnalyzerCallback;

    /**
     * Creates a handler for receiving network speed updates from Analyser service and sending them
     * in callback.
     */
    public NetworkSpeedHandler(NetworkSpeedAnalyzerCallback analyzerCallback) {
        // The no-argument Handler constructor binds to the current thread's Looper, so callbacks
        // run on the thread that created this handler.
        super();
        mAnalyzerCallback = analyzerCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With a null callback, every message is silently ignored.
        if (msg != null && mAnalyzerCallback != null) {
            switch (msg.what) {
                case NON_VPN_NETWORK_SPEED_MSG:
                    // A missing payload or one that is not a TxRxSpeedInfo throws on the handler's
                    // thread instead of being skipped.
                    if (msg.obj != null && msg.obj instanceof TxRxSpeedInfo) {
                        mAnalyzerCallback.onNetworkSpeedReceived((TxRxSpeedInfo) msg.obj, false);
                    } else {
                        throw new IllegalArgumentException("msg object not in expected format");
                    }
                    break;
                case VPN_NETWORK_SPEED_MSG:
                    if (msg.obj != null && msg.obj instanceof TxRxSpeedInfo) {
                        mAnalyzerCallback.onNetworkSpeedReceived((TxRxSpeedInfo) msg.obj, true);
                    } else {
                        throw new IllegalArgumentException("msg object not in expected format");
                    }
                    break;
                default:
                    // Any message code other than the two above throws.
                    throw new IllegalArgumentException("msg what " + msg.what + " not handled");
            }
        }
    }

    /**
     * Helper method for creating message object using provided params for non vpn network.
     */
    public static Message createNonVpnNetworkSpeedMsg(@NonNull TxRxSpeedInfo speedInfo) {
        Message msg = new Message();
        msg.what = NON_VPN_NETWORK_SPEED_MSG;
        msg.obj = speedInfo;
        return msg;
    }

    /**
     * Helper method for creating message object using provided params for vpn network.
     */
    public static Message createVpnNetworkSpeedMsg(@NonNull TxRxSpeedInfo speedInfo) {
        Message msg = new Message();
        msg.what = VPN_NETWORK_SPEED_MSG;
        msg.obj = speedInfo;
        return msg;
    }
}
