/*
 * Forwards the outcome of an adapters request to a TierTwoAdaptersListener, together with a
 * tunnels model supplied at construction, so the listener gets both results in one call. On
 * failure the ErrorInfo is dropped and only the tunnels model is passed on.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ResTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

class TierTwoAdaptersCallback implements ApiCallResponseReceiver<ResTierTwoAdaptersModel> {

    private TierTwoAdaptersListener mTierTwoAdaptersListener;

    /**
     * Kept unchanged and handed back on both success and failure.
     */
    private ResTierTwoTunnelsModel mResTierTwoTunnelsModel;

    public TierTwoAdaptersCallback(TierTwoAdaptersListener tierTwoAdaptersListener,
                                   ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        mTierTwoAdaptersListener = tierTwoAdaptersListener;
        mResTierTwoTunnelsModel = resTierTwoTunnelsModel;
    }

    @Override
    public void onResponseSuccess(@NonNull ResTierTwoAdaptersModel responseModel) {
        mTierTwoAdaptersListener.onReceiveTier2Adapters(responseModel, mResTierTwoTunnelsModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // The listener is not told why the request failed.
        mTierTwoAdaptersListener.onErrorTier2Adapters(mResTierTwoTunnelsModel);
    }
}
