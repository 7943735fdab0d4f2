/*
 * Logs in to a NAS with a user name and password. makeRequest first clears stored cookies and
 * cache, then builds an XML Retrofit service. It fills the call from the model's protocol string,
 * address, port and credentials, keeps it in mApiCall and enqueues it with a QnapApiCallback
 * wrapping the receiver. cancelRequest and isRequestExecuted act on that stored call.
 */
package com.zendavel.qvpn.api.nas.nas_local_connect;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Implementation of QNAP NAS connection.
 */

public class NasLoginApiRequest implements ApiRequest<ReqNasLoginModel, ResNasLoginModel> {

    /**
     * Null until makeRequest runs. Each later makeRequest replaces it.
     */
    private Call<ResNasLoginModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResNasLoginModel> responseReceiver,
                            @NonNull ReqNasLoginModel model) {

        // Runs before the service is created, so the login call starts without earlier cookies or
        // cached replies.
        QnapApiRetrofitCreator.clearCookiesAndCache();
        NasLoginApiInfo apiInfo = QnapApiRetrofitCreator.createForXML(NasLoginApiInfo.class);
        // The first argument is always null. The rest follow the order: protocol string, address,
        // port, user, password.
        mApiCall = apiInfo.loginNas(null, model.getProtocolProperties().getProtocolAsString(),
                model.getIpAddr(), model.getProtocolProperties().getPort(), model.getUser(), model.getPassword());

        QnapApiCallback<ResNasLoginModel> callback = new QnapApiCallback<>(responseReceiver);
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
