/*
 * Sends the sign-out call for an access token. makeRequest creates the QidSignoutApiInfo service,
 * builds the POST from the model's token and enqueues it with a QnapApiCallback that reports the
 * result to the receiver.
 */
package com.zendavel.qvpn.api.qid.qidsignout;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Signout from QID account
 */
public class QidSignoutApiRequest implements ApiRequest<ReqQidSignoutModel, ResQidSignoutModel> {

    /**
     * Set by makeRequest, so cancelRequest and isRequestExecuted use whichever call was made last.
     */
    private Call<ResQidSignoutModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResQidSignoutModel> responseReceiver,
                            @NonNull ReqQidSignoutModel model) {

        // Created with the default creator, without a custom type adapter factory.
        QidSignoutApiInfo signoutApiInfo = QnapApiRetrofitCreator.create(QidSignoutApiInfo.class);

        mApiCall = signoutApiInfo.qidSignOut(model.getAccessToken());

        QnapApiCallback<ResQidSignoutModel> callback = new QnapApiCallback<>(responseReceiver);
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
