/*
 * Turns the outcome of a NAS login call into one of two listener calls: onResponseConnect with the
 * model when the login succeeded, or onErrorConnect with a resource id otherwise.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class Tier2ConnectApiCallback implements ApiCallResponseReceiver<ResNasLoginModel> {

    private Tier2ConnectCallbackListener mTier2ConnectCallbackListener;

    public Tier2ConnectApiCallback(Tier2ConnectCallbackListener tier2ConnectCallbackListener) {
        mTier2ConnectCallbackListener = tier2ConnectCallbackListener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
        // A response can arrive successfully and still report a failed login; that case is passed
        // on as the invalid-credentials error, not as a success.
        if (responseModel.isLoginFailed()) {
            mTier2ConnectCallbackListener.onErrorConnect(R.string.error_connecting_invalid_credentials);
        } else {
            mTier2ConnectCallbackListener.onResponseConnect(responseModel);
        }
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // The ErrorInfo itself is not forwarded; the listener receives only the id that
        // ErrorResolver derives from it.
        mTier2ConnectCallbackListener.onErrorConnect(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
