/*
 * Uploads an OpenVPN configuration file to a NAS for checking and passes the parsed reply to the
 * caller. makeRequest builds the service with create rather than the XML variant used by login and
 * disconnect. It fills the call from the model's protocol string, address, port, file part and
 * session id, stores it in mApiCall and enqueues it through a QnapApiCallback. Cancelling and the
 * executed check work on that stored call.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_check;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Implementation for configuration check of OpenVpn.
 */

public class ConfigCheckOpenVpnApiRequest
        implements ApiRequest<ReqConfigCheckOpenVpnModel, ResConfigCheckOpenVpnModel> {

    /**
     * Null until makeRequest runs. Each later makeRequest replaces it.
     */
    private Call<ResConfigCheckOpenVpnModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResConfigCheckOpenVpnModel> responseReceiver,
                            @NonNull ReqConfigCheckOpenVpnModel model) {
        ConfigCheckOpenVpnApiInfo apiInfo = QnapApiRetrofitCreator.create(ConfigCheckOpenVpnApiInfo.class);
        // Argument order: protocol string, address, port, multipart file, then session id.
        mApiCall = apiInfo.configCheckOpenVpn(model.getProtocolProperties().getProtocolAsString(),
                model.getIpAddr(),
                model.getProtocolProperties().getPort(),
                model.getFile(),model.getAuthSid());
        QnapApiCallback<ResConfigCheckOpenVpnModel> callback = new QnapApiCallback<>(responseReceiver);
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
