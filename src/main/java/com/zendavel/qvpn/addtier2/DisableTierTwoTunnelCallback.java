/*
 * Forwards a disable reply together with the row model captured at construction, so the listener
 * knows which row the reply belongs to; a failure goes through ErrorResolver to a string resource.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Adapts API results for a disable request to DisableTier2TunnelListener, handing back the row.
 */
class DisableTierTwoTunnelCallback implements ApiCallResponseReceiver<ResEnableDisableTierTwoTunnelModel> {

    private final DisableTier2TunnelListener mListener;
    private final AvailableNetworkListModel mModel;

    DisableTierTwoTunnelCallback(DisableTier2TunnelListener listener, AvailableNetworkListModel model) {
        mListener = listener;
        mModel = model;
    }

    @Override
    public void onResponseSuccess(@NonNull ResEnableDisableTierTwoTunnelModel responseModel) {
        mListener.onResponseDisableTunnel(responseModel, mModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // On failure the row is not passed on; only the resolved message resource reaches the
        // listener.
        mListener.onErrorDisableTunnel(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
