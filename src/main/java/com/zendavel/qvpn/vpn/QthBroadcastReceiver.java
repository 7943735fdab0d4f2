/*
 * Turns each broadcast with the QTH action into exactly one call on the handler given at
 * construction. The action-type extra picks which call, and any error-code extra is turned into a
 * QThError first.
 */
package com.zendavel.qvpn.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendavel.qth.QThError;
import com.zendavel.qth.QthConnectionInfo;

import static com.zendavel.qth.QthConnectionBroadcasts.*;

/**
 * Reads the QTH broadcasts (see QthConnectionBroadcasts) and passes them to the handler.
 */
public class QthBroadcastReceiver extends BroadcastReceiver {

    private final QthBroadcastHandler mHandler;

    public QthBroadcastReceiver(QthBroadcastHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents with another action are dropped, so the handler only sees QTH
        // broadcasts.
        if (intent == null || !ACTION.equals(intent.getAction()))
            return;
        String code = intent.getStringExtra(KEY_ERROR);
        // Code.valueOf throws IllegalArgumentException for a string that names no code; a missing
        // extra just gives a null error.
        QThError error = code == null ? null : new QThError(QThError.Code.valueOf(code));
        int type = intent.getIntExtra(KEY_ACTION_TYPE, 0);
        switch (type) {
            case TYPE_CONNECTED:
                // The tunnel IP is null when the extra is absent.
                mHandler.handleConnectionBroadcast(new QthConnectionInfo(intent.getStringExtra(KEY_TUNNEL_IP)));
                break;
            case TYPE_DISCONNECTED:
                // Disconnection passes no connection info, and a missing retry flag reads as
                // false.
                mHandler.handleDisconnectionBroadcast(null, error, intent.getBooleanExtra(KEY_IS_RETRYING, false));
                break;
            case TYPE_ERROR:
                mHandler.handleErrorBroadcast(error, intent.getStringExtra(KEY_ERROR_CATEGORY));
                break;
            default:
                mHandler.handleOtherBroadcast(type);
        }
    }
}
