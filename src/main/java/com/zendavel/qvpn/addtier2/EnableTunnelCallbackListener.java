/*
 * Final result of an enable run after polling: the reply showing the tunnel connected, or the
 * error, its message resource and the caller's edit-mode flag.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Outcome of an EnableTunnelManager run.
 */
public interface EnableTunnelCallbackListener {

    void onEnabledTunnel(ResEnableDisableTierTwoTunnelModel responseModel);

    void onErrorEnablingTunnel(ErrorInfo errorInfo, @StringRes int sError, boolean isInEditMode);
}
