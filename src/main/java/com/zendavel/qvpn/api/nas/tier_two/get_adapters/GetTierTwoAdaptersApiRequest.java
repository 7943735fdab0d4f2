/*
 * Fetches the list of NAS network adapters and tier-two tunnels. makeRequest builds a Retrofit
 * service with a custom Gson adapter factory, fills the URL from the request model, and enqueues
 * the call with a callback that reports to the receiver. The stored call is what cancelRequest and
 * isRequestExecuted operate on, so makeRequest must come first.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class GetTierTwoAdaptersApiRequest implements ApiRequest<ReqTierTwoAdaptersModel, ResTierTwoAdaptersModel> {

    private Call<ResTierTwoAdaptersModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResTierTwoAdaptersModel> responseReceiver,
                            @NonNull ReqTierTwoAdaptersModel model) {

        // The factory makes Gson parse the reply through ResAdapterListTypeAdapterFactory, because
        // the reply lists interfaces as an object keyed by name rather than as fixed fields.
        TierTwoAdaptersApiInfo api = QnapApiRetrofitCreator.create(TierTwoAdaptersApiInfo.class, new ResAdapterListTypeAdapterFactory());
        mApiCall = api.getTierTwoAdaptersList(model.getProtocolProperties().getProtocolAsString(),
                                              model.getIpAddr(),
                                              model.getProtocolProperties().getPort(),
                                              model.getAuthSid());

        QnapApiCallback<ResTierTwoAdaptersModel> callback = new QnapApiCallback<>(responseReceiver);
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
