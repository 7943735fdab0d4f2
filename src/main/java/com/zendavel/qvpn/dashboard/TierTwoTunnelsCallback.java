/*
 * Adapts the tier-two tunnel list call to TierTwoTunnelsListener, passing the reply model through
 * unchanged on success.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Hands the tunnel list to the listener; a failure arrives as a resolved string resource id.
 */
public class TierTwoTunnelsCallback implements ApiCallResponseReceiver<ResTierTwoTunnelsModel> {

    private final TierTwoTunnelsListener mListener;

    public TierTwoTunnelsCallback(TierTwoTunnelsListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResTierTwoTunnelsModel responseModel) {
        mListener.onReceiveTier2Tunnels(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // Each failure builds a new ErrorResolver; the listener never sees the ErrorInfo itself,
        // only the int it resolves to.
        mListener.onErrorTier2Tunnels(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
