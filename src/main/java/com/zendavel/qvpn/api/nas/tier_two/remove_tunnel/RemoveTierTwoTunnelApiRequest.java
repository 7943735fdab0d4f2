/*
 * Sends one request that removes a tier-two tunnel on the NAS. makeRequest builds a Retrofit call
 * from the model's protocol, address, port, type, index and session id. It then enqueues that call
 * with a QnapApiCallback wrapping the given receiver. The call is kept so cancelRequest and
 * isRequestExecuted can act on it through RetrofitApiCallManager.
 */
package com.zendavel.qvpn.api.nas.tier_two.remove_tunnel;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * remove QNAP resources -tier two  tunnel.
 */
public class RemoveTierTwoTunnelApiRequest implements ApiRequest<ReqRemoveTierTwoTunnelModel, ResRemoveTierTwoTunnelModel> {
    /**
     * Null until makeRequest runs, and replaced on every makeRequest, so only the latest call can
     * be cancelled or checked through this object.
     */
    private Call<ResRemoveTierTwoTunnelModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResRemoveTierTwoTunnelModel> responseReceiver, @NonNull ReqRemoveTierTwoTunnelModel model) {
        RemoveTierTwoTunnelApiInfo apiInfo = QnapApiRetrofitCreator.create(RemoveTierTwoTunnelApiInfo.class);
        // Protocol text and port both come from the model's ReqNasInfo, so a null protocol
        // properties object throws NullPointerException here before anything is enqueued.
        mApiCall = apiInfo.removeTierTwoTunnel(model.getProtocolProperties().getProtocolAsString(), model.getIpAddr(), model.getProtocolProperties().getPort(),
                model.getType(), model.getIndex(), model.getAuthSid());
        QnapApiCallback<ResRemoveTierTwoTunnelModel> callback = new QnapApiCallback<>(responseReceiver);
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
