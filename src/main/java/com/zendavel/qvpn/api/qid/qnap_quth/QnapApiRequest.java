/*
 * Fetches QID token info for an access token through a Retrofit API and hands the result to a
 * response receiver asynchronously. makeRequest builds the call, keeps it in mApiCall and enqueues
 * it wrapped in a QnapApiCallback; cancelRequest and isRequestExecuted then act on that stored
 * call, so they refer to the most recent makeRequest.
 */
package com.zendavel.qvpn.api.qid.qnap_quth;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.qid.QnapApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class QnapApiRequest implements ApiRequest<ReqQidTokenInfo,ResQidTokenInfo> {

    /**
     * Replaced on each makeRequest, so cancelRequest and isRequestExecuted only reach the newest
     * call, not earlier ones still in flight.
     */
    private Call<ResQidTokenInfo> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResQidTokenInfo> responseReceiver, @NonNull ReqQidTokenInfo model) {
        QnapApiInfo apiInfo = QnapApiRetrofitCreator.create(QnapApiInfo.class);
        mApiCall = apiInfo.getTokenInfo(model.getAccessToken());
        QnapApiCallback<ResQidTokenInfo> callback = new QnapApiCallback<>(responseReceiver);
        // The stored call is the one enqueued, which keeps cancel and executed checks tied to this
        // exact request.
        RetrofitApiCallManager.enqueue(mApiCall, callback);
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
