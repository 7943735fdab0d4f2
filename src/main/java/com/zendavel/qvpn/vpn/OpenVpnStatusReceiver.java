/*
 * Receives status broadcasts from the OpenVPN service and passes them on to an
 * OpenVpnBroadcastListener. The NAS entry, login model and handler are fixed when the receiver is
 * built, and they go back to the listener with every parsed status. A broadcast is dropped without
 * a callback when its intent is null, when the receiving Activity is finishing, or when its status
 * cannot be parsed.
 */
package com.zendavel.qvpn.vpn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.openvpn.core.ConnectionStatus;
import com.zendavel.storage.database.tables.NasEntry;

/**
 * Handles status change in the openvpn Service.
 */

public class OpenVpnStatusReceiver extends BroadcastReceiver {
    private final VpnManagerHandler mVpnManagerHandler;
    private final OpenVpnBroadcastListener mListener;
    private final NasEntry mNasEntry;
    private final ResNasLoginModel mResNasLoginModel;

    public OpenVpnStatusReceiver(@NonNull NasEntry nasEntry,
                                 @NonNull ResNasLoginModel resNasLoginModel,
                                 @NonNull VpnManagerHandler vpnManagerHandler,
                                 @NonNull OpenVpnBroadcastListener listener) {
        this.mListener = listener;
        this.mVpnManagerHandler = vpnManagerHandler;
        this.mNasEntry = nasEntry;
        this.mResNasLoginModel = resNasLoginModel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent has no extras to read, so the broadcast is ignored.
        if (intent == null)
            return;

        // When the receiver runs in an Activity that is finishing, the update is dropped so the
        // listener does not act on a screen that is going away.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing())
                return;
        }

        // read the connection status sent by the openvpn service
        ConnectionStatus status = null;
        try {
            // A status name that matches no ConnectionStatus constant throws
            // IllegalArgumentException, which leaves status null so the broadcast is ignored
            // below.
            status = ConnectionStatus.valueOf(intent.getStringExtra("status"));
        } catch (IllegalArgumentException e) {
        }

        if (status == null)
            return;

        String statusForUser = intent.getStringExtra("detailstatus");
        // the broadcast may come without a detailed status
        if (statusForUser == null)
            statusForUser = "UNKNOWN";

        // The listener gets the constructor-supplied objects together with the parsed status, so
        // it needs no state of its own to know which connection the update is for.
        mListener.onVpnConnectionStatusUpdated(mVpnManagerHandler, mNasEntry, mResNasLoginModel, status, statusForUser);
    }

}
