/*
 * Turns the result of one NAS login call into a NasLoginListener call, tagging it with the tier
 * fixed at construction so a single listener can tell tier-one and tier-two logins apart.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Hands a NAS login reply to the listener. A reply that reports a failed login counts as
 * INCORRECT_CREDENTIALS.
 */
public class NasLoginApiCallback implements ApiCallResponseReceiver<ResNasLoginModel> {

    private final boolean mIsTier2;
    private final NasLoginListener mListener;

    public NasLoginApiCallback(boolean isTier2, NasLoginListener listener) {
        mIsTier2 = isTier2;
        mListener = listener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
        // A reply can arrive as a success and still report a failed login, so both cases reach
        // onNasLoginFailed.
        if (responseModel.isLoginFailed()) {
            mListener.onNasLoginFailed(mIsTier2, ErrorInfo.newInstance("INCORRECT_CREDENTIALS"));
        } else {
            mListener.onNasLoginSuccessful(mIsTier2, responseModel);
        }
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        mListener.onNasLoginFailed(mIsTier2, errorInfo);
    }
}
