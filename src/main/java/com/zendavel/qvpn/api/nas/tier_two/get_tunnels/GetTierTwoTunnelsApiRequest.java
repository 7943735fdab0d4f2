/*
 * Fetches the tier-two tunnel list from a NAS. makeRequest builds a Retrofit service, fills
 * scheme, host, port and session id from the request model, and enqueues the call with a callback
 * that reports to the receiver. cancelRequest and isRequestExecuted work on the stored call, so
 * they expect makeRequest to have run.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_tunnels;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class GetTierTwoTunnelsApiRequest implements ApiRequest<ReqTierTwoTunnelsModel, ResTierTwoTunnelsModel> {

    /**
     * Only the latest call is kept. A repeated makeRequest replaces it.
     */
    private Call<ResTierTwoTunnelsModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResTierTwoTunnelsModel> responseReceiver,
                            @NonNull ReqTierTwoTunnelsModel model) {

        // No type adapter factory is passed here, unlike in the adapter-list request, so the reply
        // is not routed through ResAdapterListTypeAdapterFactory.
        TierTwoTunnelsApiInfo api = QnapApiRetrofitCreator.create(TierTwoTunnelsApiInfo.class);
        mApiCall = api.getTierTwoTunnelsList(model.getProtocolProperties().getProtocolAsString(),
                                              model.getIpAddr(),
                                              model.getProtocolProperties().getPort(),
                                              model.getAuthSid());

        QnapApiCallback<ResTierTwoTunnelsModel> callback = new QnapApiCallback<>(responseReceiver);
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
