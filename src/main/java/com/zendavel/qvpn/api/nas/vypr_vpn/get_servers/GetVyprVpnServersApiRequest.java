/*
 * Fetches the VyprVPN server list through the NAS. makeRequest creates the Retrofit service and
 * builds one call from the model's protocol, address, port, session id, username and password. It
 * enqueues that call with a QnapApiCallback wrapping the receiver. cancelRequest and
 * isRequestExecuted delegate to RetrofitApiCallManager on the stored call.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Get QNAP resources -vypr vpn list.
 */
public class GetVyprVpnServersApiRequest implements ApiRequest<ReqVyprVpnServersModel, ResVyprVpnServersModel> {
    /**
     * Null until makeRequest runs and overwritten by each later makeRequest, so an earlier call
     * can no longer be cancelled through this object.
     */
    private Call<ResVyprVpnServersModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResVyprVpnServersModel> responseReceiver, @NonNull ReqVyprVpnServersModel model) {
        VyprVpnServersApiInfo apiInfo = QnapApiRetrofitCreator.create(VyprVpnServersApiInfo.class);
        // Credentials and session id are passed exactly as the model holds them, without any null
        // or empty check here.
        mApiCall = apiInfo.getVyprVpnServerList(model.getProtocolProperties().getProtocolAsString(), model.getIpAddr(), model.getProtocolProperties().getPort(), model.getAuthSid(), model.getUsername(), model.getPassword());
        QnapApiCallback<ResVyprVpnServersModel> callback = new QnapApiCallback<>(responseReceiver);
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
