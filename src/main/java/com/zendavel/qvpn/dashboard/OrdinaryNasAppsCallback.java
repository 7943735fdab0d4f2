/*
 * Turns the result of the ordinary apps API call into calls on a listener. On success it passes
 * the application list from the response to onReceiveNasApps. On any failure it calls
 * onErrorNasApps and does not pass on the error details.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.ordinary_nas_apps.ResOrdinaryAppsModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class OrdinaryNasAppsCallback implements ApiCallResponseReceiver<ResOrdinaryAppsModel> {

    private OrdinaryNasAppsListener mOrdinaryNasAppsListener;

    public OrdinaryNasAppsCallback(OrdinaryNasAppsListener ordinaryNasAppsListener ) {
        this.mOrdinaryNasAppsListener = ordinaryNasAppsListener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResOrdinaryAppsModel responseModel) {
        // Expects getMobileApp() to be non-null, since this chains straight through it.
        mOrdinaryNasAppsListener.onReceiveNasApps(responseModel.getMobileApp().getApplication());
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        mOrdinaryNasAppsListener.onErrorNasApps();
    }
}
