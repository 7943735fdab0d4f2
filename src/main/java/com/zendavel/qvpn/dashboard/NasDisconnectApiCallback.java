package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.disconnect_tier1.ResNasDisconnectModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Hands the NAS disconnect reply to the listener, with the error code on failure.
 */
public class NasDisconnectApiCallback implements ApiCallResponseReceiver<ResNasDisconnectModel> {

    private final NasLocalDisconnectListener mListener;
    /**
     * Never read here; it is passed back to the listener unchanged.
     */
    private final boolean mForceStop;

    public NasDisconnectApiCallback(NasLocalDisconnectListener listener, boolean forceStop) {
        mListener = listener;
        mForceStop = forceStop;
    }

    @Override
    public void onResponseSuccess(@NonNull ResNasDisconnectModel responseModel) {
        mListener.onDisconnectLocalNas(responseModel, mForceStop);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // Only the error code from ErrorInfo reaches the listener; nothing else in ErrorInfo is
        // passed on.
        mListener.onErrorDisconnectLocalNas(errorInfo.getErrorCode(), mForceStop);
    }
}
