/*
 * Builds and sends the add-tunnel call. makeRequest creates the Retrofit service and maps the
 * fields of a ReqEditTierTwoTunnelModel onto AddTierTwoTunnelApiInfo's parameters. It then wraps
 * the receiver in a QnapApiCallback and enqueues the call through RetrofitApiCallManager. The call
 * is kept so that cancelRequest and isRequestExecuted can act on it later.
 */
package com.zendavel.qvpn.api.nas.tier_two.add_tunnel;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.ProfileEncoder;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ReqEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class AddTierTwoTunnelApiRequest implements ApiRequest<ReqEditTierTwoTunnelModel, ResEditTierTwoTunnelModel> {

    /**
     * Set only by makeRequest, and a second makeRequest replaces it, so cancel and the executed
     * check then refer to the newest call only.
     */
    private Call<ResEditTierTwoTunnelModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResEditTierTwoTunnelModel> responseReceiver, @NonNull ReqEditTierTwoTunnelModel model) {
        AddTierTwoTunnelApiInfo api = QnapApiRetrofitCreator.create(AddTierTwoTunnelApiInfo.class);
        // Scheme and port come from the model's ReqNasInfo and the model's index is not sent. The
        // profile name is percent-encoded with ProfileEncoder before Retrofit adds it as the name
        // query.
        mApiCall = api.addTierTwoTunnel(model.getProtocolProperties().getProtocolAsString(), model.getIpAddr(), model.getProtocolProperties().getPort(), model.getType(),
                ProfileEncoder.encodeProfileName(model.getName()), model.getUser(), model.getPass(), model.getHost(), model.getAuth(), model.getEnc(),
                model.getShare(), model.getReconnect(), model.getGateway(), model.getMask(), model.getSid(), model.getPsk(), model.getMetadata());
        QnapApiCallback<ResEditTierTwoTunnelModel> callback = new QnapApiCallback<>(responseReceiver);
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
