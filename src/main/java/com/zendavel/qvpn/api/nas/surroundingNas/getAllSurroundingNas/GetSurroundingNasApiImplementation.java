/*
 * Asks one NAS for the list of other NAS devices around it and delivers the parsed
 * ResSurroundingNas to the receiver through QnapApiCallback. Protocol and port come from the
 * model's protocol properties, while the IP and session id are separate fields. The Call is kept
 * in mCall, so cancelRequest and isRequestExecuted act on the latest request.
 */
package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import com.zendavel.qvpn.api.nas.surroundingNas.SurroundingNasApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class GetSurroundingNasApiImplementation implements ApiRequest<ReqGetSurroundingNas, ResSurroundingNas> {


    private Call<ResSurroundingNas> mCall;

    @Override
    public void makeRequest(final ApiCallResponseReceiver<ResSurroundingNas> responseReceiver, ReqGetSurroundingNas model) {
        SurroundingNasApiInfo apiInfo = QnapApiRetrofitCreator.createForXML(SurroundingNasApiInfo.class);
        mCall = apiInfo.getAllSurroundingNas(model.getProtocolProperties().getProtocolAsString(),
                model.getNasIp(),
                model.getProtocolProperties().getPort(),
                model.getSid());

        QnapApiCallback<ResSurroundingNas> callback = new QnapApiCallback<>(responseReceiver);
        // Enqueued through RetrofitApiCallManager rather than directly on the Call.
        RetrofitApiCallManager.enqueue(mCall, callback);
    }

    @Override
    public void cancelRequest() {
        RetrofitApiCallManager.cancelApiCall(mCall);
    }

    @Override
    public boolean isRequestExecuted() {
        return RetrofitApiCallManager.isExecuted(mCall);
    }

}
