/*
 * Forwards a config import reply to its listener, adding back the edit-mode flag fixed at
 * construction; a failure is turned by ErrorResolver into a string resource before it is passed
 * on.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.openvpn.config_import.ResConfigImportOpenVpnModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Adapts API results for a config import to ConfigImportOpenVpnListener, with the edit-mode flag.
 */
public class ConfigImportOpenVpnCallback implements ApiCallResponseReceiver<ResConfigImportOpenVpnModel> {

    private final ConfigImportOpenVpnListener mListener;
    private final boolean mIsInEditMode;

    public ConfigImportOpenVpnCallback(ConfigImportOpenVpnListener listener, boolean isInEditMode) {
        mListener = listener;
        mIsInEditMode = isInEditMode;
    }

    @Override
    public void onResponseSuccess(@NonNull ResConfigImportOpenVpnModel responseModel) {
        mListener.onSuccessConfigImport(responseModel, mIsInEditMode);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // The edit-mode flag is not passed on failure, so the error handler cannot tell an edit
        // from an add through this call.
        mListener.onErrorConfigImport(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
