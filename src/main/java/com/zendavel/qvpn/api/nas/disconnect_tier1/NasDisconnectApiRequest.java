/*
 * Sends a disconnect request to a NAS and lets the caller cancel it or ask whether it has run.
 * makeRequest builds a Retrofit service for XML replies and fills the call from the request model:
 * protocol, address, port, session id and logout flag. It keeps the call in mApiCall and enqueues
 * it with a QnapApiCallback wrapping the receiver. cancelRequest and isRequestExecuted act on the
 * call stored by the latest makeRequest.
 */
package com.zendavel.qvpn.api.nas.disconnect_tier1;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Provides service to disconnect from a NAS.
 */

public class NasDisconnectApiRequest
        implements ApiRequest<ReqNasDisconnectModel, ResNasDisconnectModel> {

    /**
     * Null until makeRequest runs. Each later makeRequest replaces it, so cancelRequest reaches
     * only the newest call.
     */
    private Call<ResNasDisconnectModel> mApiCall;

    @Override
    public void makeRequest(ApiCallResponseReceiver<ResNasDisconnectModel> responseReceiver,
                            ReqNasDisconnectModel model) {
        // Uses the XML variant, matching a response type that declares no fields.
        NasDisconnectApiInfo apiInfo = QnapApiRetrofitCreator.createForXML(NasDisconnectApiInfo.class);
        // Passes getProtocol() here, while the login and OpenVPN requests pass
        // getProtocolAsString().
        mApiCall = apiInfo.disconnectNas(model.getProtocolProperties().getProtocol(),
                model.getIpAddr(),
                model.getProtocolProperties().getPort(),
                model.getAuthSid(),
                model.getLogout());
        QnapApiCallback<ResNasDisconnectModel> callback = new QnapApiCallback<>(responseReceiver);
        // The receiver is reached only through the QnapApiCallback wrapper built on the line
        // above.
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
