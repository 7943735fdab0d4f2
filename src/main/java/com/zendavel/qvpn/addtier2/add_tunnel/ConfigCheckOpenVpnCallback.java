/*
 * Adapts the generic API response receiver for an OpenVPN config-check call to a
 * ConfigCheckOpenVpnListener. The request model and edit-mode flag given at construction are
 * returned untouched with the outcome, so the listener can tell which request and mode the result
 * belongs to. On failure, ErrorResolver turns the ErrorInfo into a string resource id, and only
 * the flag is passed back.
 */
package com.zendavel.qvpn.addtier2.add_tunnel;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.openvpn.config_check.ResConfigCheckOpenVpnModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class ConfigCheckOpenVpnCallback<T> implements ApiCallResponseReceiver<ResConfigCheckOpenVpnModel> {
    private ConfigCheckOpenVpnListener<T> mConfigCheckOpenVpnListener;
    private T mReqModel;
    private final boolean mIsInEditMode;

    /**
     * T is whatever request type the caller uses; it is stored only so it can be handed back on
     * success.
     */
    public ConfigCheckOpenVpnCallback(ConfigCheckOpenVpnListener<T> configCheckOpenVpnListener, T reqModel, boolean isInEditMode) {
        mConfigCheckOpenVpnListener = configCheckOpenVpnListener;
        mReqModel = reqModel;
        mIsInEditMode = isInEditMode;
    }

    @Override
    public void onResponseSuccess(@NonNull ResConfigCheckOpenVpnModel responseModel) {
        mConfigCheckOpenVpnListener.onSuccessUploadFile(responseModel, mReqModel, mIsInEditMode);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        mConfigCheckOpenVpnListener.onErrorUploadFile(ErrorResolver.newInstance().resolve(errorInfo), mIsInEditMode);
    }
}
