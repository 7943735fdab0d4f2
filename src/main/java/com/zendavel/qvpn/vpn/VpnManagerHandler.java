package com.zendavel.qvpn.vpn;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.storage.database.tables.NasEntry;

/**
 * The screen a VpnManager reports to, and through which it starts activities and listens for the
 * tunnel's broadcasts.
 */
public interface VpnManagerHandler {

    void onVpnConfigDownloadFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo);

    void onParsingVpnConfigFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo);

    /**
     * True once the screen is finishing; the manager then stops calling it.
     */
    boolean isNotActive();

    void onVpnConnected(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, String tunnelIp);

    void onVpnConnectionFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo);

    void onVpnConnectionCancelled(ErrorInfo errorInfo);

    /**
     * errorInfo is null for a disconnect that was asked for.
     */
    void onVpnDisconnected(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, @Nullable ErrorInfo errorInfo, boolean isRetrying);

    void onVpnDisconnectionFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo);

    void showErrorDialog(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo);

    void showRetryDialog();

    /**
     * Registers a receiver for the manager's getIntentFilterForBroadcast.
     */
    void registerBroadcast(NasEntry nasEntry, ResNasLoginModel resNasLoginModel);

    void unregisterBroadcastReceiver(NasEntry nasEntry, ResNasLoginModel resNasLoginModel);

    /**
     * Null when the screen is no longer active.
     */
    @Nullable
    Intent createIntent(Class<?> className);

    void startActivity(Intent intent);
}
