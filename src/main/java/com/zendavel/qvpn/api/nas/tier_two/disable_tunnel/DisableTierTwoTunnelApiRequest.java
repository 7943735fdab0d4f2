/*
 * Sends the request that disables a tier-two tunnel. makeRequest builds
 * DisableTierTwoTunnelApiInfo through QnapApiRetrofitCreator and passes the NAS scheme, address
 * and port, plus the tunnel type, index and session id from a ReqEnableDisableTierTwoTunnelModel.
 * It enqueues the call with a QnapApiCallback wrapping the receiver. cancelRequest and
 * isRequestExecuted hand the stored call to RetrofitApiCallManager.
 */
package com.zendavel.qvpn.api.nas.tier_two.disable_tunnel;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class DisableTierTwoTunnelApiRequest implements ApiRequest<ReqEnableDisableTierTwoTunnelModel, ResEnableDisableTierTwoTunnelModel> {

    /**
     * Holds the call from the latest makeRequest and stays unset until makeRequest runs.
     */
    private Call<ResEnableDisableTierTwoTunnelModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResEnableDisableTierTwoTunnelModel> responseReceiver, @NonNull ReqEnableDisableTierTwoTunnelModel model) {
        DisableTierTwoTunnelApiInfo api = QnapApiRetrofitCreator.create(DisableTierTwoTunnelApiInfo.class);
        // The session id is read through getAuthSid and passed last, after type and index.
        mApiCall = api.disableTierTwoTunnel(model.getProtocolProperties().getProtocolAsString(), model.getIpAddr(),
                model.getProtocolProperties().getPort(), model.getType(), model.getIndex(), model.getAuthSid());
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
