/*
 * Sends the enable-tunnel request for one NAS. makeRequest builds a Retrofit service, maps the
 * request model onto the call's URL parts and query values, and enqueues the call with a
 * QnapApiCallback that forwards the outcome to the given receiver. The call is kept in a field,
 * and cancelRequest and isRequestExecuted act on it. makeRequest has to run first: until then the
 * field is null, and those two methods pass that null on to RetrofitApiCallManager.
 */
package com.zendavel.qvpn.api.nas.tier_two.enable_tunnel;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class EnableTierTwoTunnelApiRequest implements ApiRequest<ReqEnableDisableTierTwoTunnelModel, ResEnableDisableTierTwoTunnelModel> {

    /**
     * Holds only the latest call. A second makeRequest replaces it, after which cancelRequest
     * reaches only the newer call.
     */
    private Call<ResEnableDisableTierTwoTunnelModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResEnableDisableTierTwoTunnelModel> responseReceiver,
                            @NonNull ReqEnableDisableTierTwoTunnelModel model) {

        EnableTierTwoTunnelApiInfo api = QnapApiRetrofitCreator.create(EnableTierTwoTunnelApiInfo.class);
        // Protocol and port come from the nested NAS properties. Host, tunnel type, index and
        // session id come from the model itself, in the order the interface parameters expect.
        mApiCall = api.enableTierTwoTunnel(model.getProtocolProperties().getProtocolAsString(),
                                        model.getIpAddr(),
                                        model.getProtocolProperties().getPort(),
                                        model.getType(),
                                        model.getIndex(),
                                        model.getAuthSid());

        // The callback wraps the receiver, so the outcome reaches the caller through the receiver
        // rather than through a return value.
        QnapApiCallback<ResEnableDisableTierTwoTunnelModel> callback = new QnapApiCallback<>(responseReceiver);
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
