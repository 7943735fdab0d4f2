/*
 * Forwards an edit reply to its listener unchanged; a failure is turned by ErrorResolver into a
 * string resource, and the raw ErrorInfo is not passed on.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Adapts API results for an edit request to EditTier2TunnelListener.
 */
class EditTierTwoTunnelCallback implements ApiCallResponseReceiver<ResEditTierTwoTunnelModel> {

    private final EditTier2TunnelListener mListener;

    EditTierTwoTunnelCallback(EditTier2TunnelListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResEditTierTwoTunnelModel responseModel) {
        mListener.onResponseEditServerProfile(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        mListener.onErrorEditServerProfile(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
