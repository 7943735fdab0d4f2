/*
 * Defines the contract each VPN manager implements, with the handler type T and the profile type
 * P. Callers pass the target in startVpn, deliver the imported profile and credentials, and listen
 * with the given IntentFilter.
 */
package com.zendavel.qvpn.vpn;

import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.storage.database.tables.NasEntry;

public interface VpnManager<T extends VpnManagerHandler, P> {
    void startVpn(@NonNull NasEntry nasEntry,
                  @NonNull ResNasLoginModel resNasLogin);

    /**
     * Called when the handler goes away, so the manager stops calling back into it.
     */
    void onVpnHandlerDestroyed();

    void onResultFromImportProfile(@NonNull P profile,
                                   @NonNull String nasUsername,
                                   @NonNull String encodedNasPassword,
                                   @NonNull String dns);

    IntentFilter getIntentFilterForBroadcast();

    void stopVpn();

    boolean isConnected();

    void cancelVpnSetup();

    void stopVpnSetup();

    boolean isVpnSetupCancelled();

    void setOutGoingInterface(String nasTextAddress);
}
