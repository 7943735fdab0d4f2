/*
 * Fetches the signed-in user's profile for an access token. makeRequest creates the UserApiInfo
 * service, builds the call from the model's token and enqueues it with a QnapApiCallback that
 * relays the outcome to the receiver.
 */
package com.zendavel.qvpn.api.qid.initials;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class GetUserApiRequest implements ApiRequest<ReqUserModel, ResUserModel> {

    /**
     * Replaced on each makeRequest, so cancelRequest and isRequestExecuted act only on the latest
     * call.
     */
    private Call<ResUserModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResUserModel> responseReceiver,
                            @NonNull ReqUserModel model) {
        // No type adapter factory is passed here, unlike in the device list request.
        UserApiInfo userApiInfo = QnapApiRetrofitCreator.create(UserApiInfo.class);

        mApiCall = userApiInfo.getQidUserDetails(model.getAccessToken());

        QnapApiCallback<ResUserModel> callback = new QnapApiCallback<>(responseReceiver);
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
