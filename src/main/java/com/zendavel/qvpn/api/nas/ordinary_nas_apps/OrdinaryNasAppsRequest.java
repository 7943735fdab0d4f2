/*
 * Fetches the ordinary NAS apps list as an XML response. A Retrofit service built for XML gives a
 * call, which is wrapped in a callback that passes results to the caller's receiver and is queued
 * through the shared call manager. cancelRequest and isRequestExecuted act on the stored call, so
 * they refer to a real call only after makeRequest has run.
 */
package com.zendavel.qvpn.api.nas.ordinary_nas_apps;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class OrdinaryNasAppsRequest implements ApiRequest<ReqOrdinaryAppsModel, ResOrdinaryAppsModel> {
    private Call<ResOrdinaryAppsModel> mApiCall;

    @Override
    public void makeRequest(ApiCallResponseReceiver<ResOrdinaryAppsModel> responseReceiver, ReqOrdinaryAppsModel model) {
        OrdinaryNasAppsApiInfo noVpnApiInfo = QnapApiRetrofitCreator.createForXML(OrdinaryNasAppsApiInfo.class);
        mApiCall = noVpnApiInfo.getOrdinaryNasApps();
        QnapApiCallback<ResOrdinaryAppsModel> baseApiCallback = new QnapApiCallback<>(responseReceiver);
        RetrofitApiCallManager.enqueue(mApiCall, baseApiCallback);
    }

    @Override
    public void cancelRequest() {
        RetrofitApiCallManager.cancelApiCall(mApiCall);
    }

    @Override
    public boolean isRequestExecuted() {
        return RetrofitApiCallManager.isExecuted(mApiCall);
    }
}
