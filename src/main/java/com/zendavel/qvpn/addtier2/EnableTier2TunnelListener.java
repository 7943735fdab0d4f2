/*
 * Receives the NAS reply to a single enable request, or on failure the raw error together with the
 * string resource resolved for it.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Result of one enable (connect) request.
 */
public interface EnableTier2TunnelListener {

    void onResponseEnableTunnel(ResEnableDisableTierTwoTunnelModel responseModel);

    void onErrorEnableTunnel(ErrorInfo errorInfo, @StringRes int resolve);
}
