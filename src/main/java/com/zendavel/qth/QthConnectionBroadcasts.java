package com.zendavel.qth;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the "com.qvpn.qth.connection_action" broadcasts, limited to this app's package. The int
 * extra ACTION_TYPE tells them apart; QthVpnService and QthBroadcastReceiver read them. An error
 * travels as its code's name.
 */
public class QthConnectionBroadcasts {

    public static final String ACTION = "com.qvpn.qth.connection_action";
    /**
     * A signature permission that only this app holds. Below API 33 the receivers ask it of the
     * sender, since RECEIVER_NOT_EXPORTED is not there.
     */
    public static final String PERMISSION = "com.zendavel.qvpn.permission.QTH_CONNECTION_ACTION";
    public static final String KEY_ACTION_TYPE = "ACTION_TYPE";
    public static final String KEY_TUNNEL_IP = "KEY_TUNNEL_IP";
    public static final String KEY_IS_RETRYING = "KEY_IS_RETRYING";
    public static final String KEY_ERROR = "KEY_QTH_ERROR";
    public static final String KEY_ERROR_CATEGORY = "KEY_ERROR_CATEGORY";
    public static final int TYPE_CONNECTED = 1;
    public static final int TYPE_DISCONNECTED = 2;
    public static final int TYPE_OUTGOING_INTERFACE_SET = 3;
    public static final int TYPE_ERROR = 5;

    public static void sendBroadcastForConnected(Context context, String tunnelIp) {
        context.sendBroadcast(intent(context, TYPE_CONNECTED).putExtra(KEY_TUNNEL_IP, tunnelIp));
    }

    public static void sendBroadcastForDisconnected(Context context, QThError error, boolean isRetrying) {
        context.sendBroadcast(intent(context, TYPE_DISCONNECTED)
                .putExtra(KEY_ERROR, error == null ? null : error.getCode().name())
                .putExtra(KEY_IS_RETRYING, isRetrying));
    }

    /**
     * The category is "CONNECTION", "DISCONNECTION" or "SET_OUTGOING_INTERFACE".
     */
    public static void sendBroadcastForError(Context context, QThError error, String category) {
        context.sendBroadcast(intent(context, TYPE_ERROR)
                .putExtra(KEY_ERROR, error == null ? null : error.getCode().name())
                .putExtra(KEY_ERROR_CATEGORY, category));
    }

    public static void sendBroadcastForOutgoingInterfaceSet(Context context) {
        context.sendBroadcast(intent(context, TYPE_OUTGOING_INTERFACE_SET));
    }

    private static Intent intent(Context context, int type) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra(KEY_ACTION_TYPE, type);
    }
}
