/*
 * Asks a NAS to enable a named package item and parses the XML reply. makeRequest takes protocol,
 * address and port from the request's NAS info, adds the item name and session id, builds the
 * Retrofit call and enqueues it with a callback that passes results to the receiver. cancelRequest
 * and isRequestExecuted act on the call kept from the latest makeRequest.
 */
package com.zendavel.qvpn.api.nas.qpkg.itemenable;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.NasApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class QpkgItemEnableApiImplementation implements ApiRequest<ReqQpkgItemEnable,ResQpkgItemEnable>
{
    private Call<ResQpkgItemEnable> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResQpkgItemEnable> responseReceiver,
                            @NonNull ReqQpkgItemEnable requestModel) {
        NasApiInfo nasApiInfo = QnapApiRetrofitCreator.createForXML(NasApiInfo.class);
        mApiCall = nasApiInfo.enableQpkgItem(requestModel.getNasInfo().getProtocolAsString(),
                requestModel.getNasInfo().getNasIpAdress(), requestModel.getNasInfo().getPort(),
                requestModel.getItemName(), requestModel.getSid());
        QnapApiCallback<ResQpkgItemEnable> baseApiCallback = new QnapApiCallback<>(responseReceiver);
        // This enqueues on the call itself instead of going through
        // RetrofitApiCallManager.enqueue, as the ordinary apps request does.
        mApiCall.enqueue(baseApiCallback);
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
