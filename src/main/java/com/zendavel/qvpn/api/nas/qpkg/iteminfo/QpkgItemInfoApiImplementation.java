/*
 * Builds and sends one XML request to the NAS for details of a single named package, and hands the
 * parsed ResQpkgItemInfo to the caller's receiver through QnapApiCallback. makeRequest stores the
 * Call in mApiCall, which cancelRequest and isRequestExecuted then act on, so those two refer only
 * to the most recent request.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminfo;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.NasApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class QpkgItemInfoApiImplementation implements ApiRequest<ReqQpkgItemInfo, ResQpkgItemInfo> {

    /**
     * Replaced on each makeRequest and null until the first one.
     */
    private Call<ResQpkgItemInfo> mApiCall;


    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResQpkgItemInfo> responseReceiver, @NonNull ReqQpkgItemInfo requestModel) {
        NasApiInfo nasApiInfo = QnapApiRetrofitCreator.createForXML(NasApiInfo.class);
        mApiCall = nasApiInfo.getQpkgIteminfo(requestModel.getNasInfo().getProtocolAsString(),
                requestModel.getNasInfo().getNasIpAdress(),
                requestModel.getNasInfo().getPort(), requestModel.getItemName(), requestModel.getSid());
        // Sent asynchronously, so the result reaches responseReceiver only through the callback.
        mApiCall.enqueue(new QnapApiCallback<ResQpkgItemInfo>(responseReceiver));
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
