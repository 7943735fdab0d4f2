/*
 * Passes the result of an enable-tunnel API call to an EnableTier2TunnelListener. Success
 * responses go through unchanged, and failures are turned into a string resource for the error
 * message.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class EnableTierTwoTunnelCallback implements ApiCallResponseReceiver<ResEnableDisableTierTwoTunnelModel> {

    private EnableTier2TunnelListener mEnableTier2TunnelListener;

    public EnableTierTwoTunnelCallback(EnableTier2TunnelListener enableTier2TunnelListener){
        this.mEnableTier2TunnelListener = enableTier2TunnelListener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResEnableDisableTierTwoTunnelModel responseModel) {
        mEnableTier2TunnelListener.onResponseEnableTunnel(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // A specific resolved message is kept. Only the generic some_error_occurred is swapped for
        // err_16_enabling_tunnel, so a failure the resolver cannot classify still names the
        // enabling step.
        int resolve = ErrorResolver.newInstance().resolve(errorInfo);
        mEnableTier2TunnelListener.onErrorEnableTunnel(errorInfo, (resolve != R.string.some_error_occurred) ? resolve : R.string.err_16_enabling_tunnel);
    }
}
