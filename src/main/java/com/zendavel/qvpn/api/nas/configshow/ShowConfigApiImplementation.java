/*
 * Sends the config-show request for one NAS and delivers the parsed ResConfigShow to a receiver.
 * makeRequest creates a NasApiInfo service, builds the Call from the request model and enqueues it
 * with a QnapApiCallback that wraps the receiver. The Call is kept in a field so that a later
 * cancelRequest or isRequestExecuted acts on the same request; calling those before makeRequest
 * passes them a null Call.
 */
package com.zendavel.qvpn.api.nas.configshow;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.NasApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class ShowConfigApiImplementation implements ApiRequest<ReqConfigShow, ResConfigShow> {

    /**
     * Set only in makeRequest and replaced on each call, so cancel and status checks refer to the
     * most recent request.
     */
    private Call<ResConfigShow> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResConfigShow> responseReceiver, @NonNull ReqConfigShow requestModel) {
        NasApiInfo nasApiInfo = QnapApiRetrofitCreator.create(NasApiInfo.class);
        // Protocol, address and port all come from the same ReqNasInfo, and the int VPN type is
        // turned into text for the "type" query.
        mApiCall = nasApiInfo.getConfigForVpn(requestModel.getNasInfo().getProtocolAsString(),
                requestModel.getNasInfo().getNasIpAdress(),
                requestModel.getNasInfo().getPort(),
                String.valueOf(requestModel.getVpnType()),
                requestModel.getSid());

        // Enqueued directly on the Call, so the result arrives asynchronously through the
        // QnapApiCallback wrapper.
        mApiCall.enqueue(new QnapApiCallback<>(responseReceiver));
    }

    @Override
    public void cancelRequest() {
        // Delegates to RetrofitApiCallManager with the stored Call.
        RetrofitApiCallManager.cancelApiCall(mApiCall);
    }

    @Override
    public boolean isRequestExecuted() {
        return RetrofitApiCallManager.isExecuted(mApiCall);
    }
}
