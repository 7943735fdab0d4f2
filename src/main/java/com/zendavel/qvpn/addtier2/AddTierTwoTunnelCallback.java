/*
 * Forwards one API call's outcome to an AddTier2TunnelListener. Along with it goes the edit-mode
 * flag fixed at construction, so one listener can tell add results from edit results.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Adapts API results for an add request to AddTier2TunnelListener, with the edit-mode flag.
 */
public class AddTierTwoTunnelCallback implements ApiCallResponseReceiver<ResEditTierTwoTunnelModel> {

    private final AddTier2TunnelListener mListener;
    private final boolean mIsInEditMode;

    public AddTierTwoTunnelCallback(AddTier2TunnelListener listener, boolean isInEditMode) {
        mListener = listener;
        mIsInEditMode = isInEditMode;
    }

    @Override
    public void onResponseSuccess(@NonNull ResEditTierTwoTunnelModel responseModel) {
        mListener.onResponseAddServerProfile(responseModel, mIsInEditMode);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // ErrorResolver turns the error info into a string resource id, so the listener receives
        // text it can show rather than the raw error.
        mListener.onErrorAddServerProfile(ErrorResolver.newInstance().resolve(errorInfo), mIsInEditMode);
    }
}
