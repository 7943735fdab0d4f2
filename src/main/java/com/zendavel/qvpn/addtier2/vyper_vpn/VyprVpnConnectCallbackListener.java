/*
 * Receives the connect reply, typed as ResNasLoginModel, or a string resource for the failure
 * message.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;

/**
 * Result of a VyprVPN connect request.
 */
public interface VyprVpnConnectCallbackListener {

    void onSuccessVyprVpnConnect(ResNasLoginModel responseModel);

    void onErrorVyprVpnConnect(@StringRes int resolve);
}
