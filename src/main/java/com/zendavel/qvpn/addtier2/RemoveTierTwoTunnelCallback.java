/*
 * Receives the result of a tier-two tunnel removal call and reports it to a listener, choosing the
 * error message by whether the screen is in edit mode.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.ResRemoveTierTwoTunnelModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

class RemoveTierTwoTunnelCallback
        implements ApiCallResponseReceiver<ResRemoveTierTwoTunnelModel> {

    private RemoveTier2TunnelListener mRemoveTier2TunnelListener;
    private final boolean mIsInEditMode;

    public RemoveTierTwoTunnelCallback(RemoveTier2TunnelListener removeTier2TunnelListener,
                                       boolean isInEditMode) {
        mRemoveTier2TunnelListener = removeTier2TunnelListener;
        mIsInEditMode = isInEditMode;
    }

    @Override
    public void onResponseSuccess(@NonNull ResRemoveTierTwoTunnelModel responseModel) {
        // An error code of 0 means success; any other code is reported with 0 passed in place of a
        // message resource.
        if (responseModel.getError() == 0)
            mRemoveTier2TunnelListener.onResponseRemoveTunnel(mIsInEditMode);
        else
            mRemoveTier2TunnelListener.onErrorRemoveTunnel(0);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // In edit mode the fixed tunnel-disabling error string is reported; otherwise
        // ErrorResolver maps the failure info to a message.
        mRemoveTier2TunnelListener.onErrorRemoveTunnel( mIsInEditMode ?
                R.string.err_17_disabling_tunnel :
                ErrorResolver.newInstance().resolve(errorInfo));
    }
}
