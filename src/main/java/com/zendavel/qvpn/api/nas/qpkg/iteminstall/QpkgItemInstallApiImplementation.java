/*
 * Sends the NAS request that installs a named package, using the address from the request model,
 * and delivers the parsed ResQpkgItemInstall to the receiver through QnapApiCallback. It follows
 * the same pattern as the item-info request: makeRequest overwrites mApiCall, and cancelRequest
 * and isRequestExecuted act only on that latest Call.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminstall;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.NasApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class QpkgItemInstallApiImplementation implements ApiRequest<ReqQpkgItemInstall, ResQpkgItemInstall> {
    private Call<ResQpkgItemInstall> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResQpkgItemInstall> responseReceiver, @NonNull ReqQpkgItemInstall requestModel) {
        NasApiInfo nasApiInfo = QnapApiRetrofitCreator.createForXML(NasApiInfo.class);
        // Protocol, IP and port come from ReqNasInfo, while the item name and session id are
        // passed as separate arguments.
        mApiCall = nasApiInfo.installQpkgItem(requestModel.getNasInfo().getProtocolAsString(),
                requestModel.getNasInfo().getNasIpAdress(),
                requestModel.getNasInfo().getPort(), requestModel.getItemName(), requestModel.getSid());
        mApiCall.enqueue(new QnapApiCallback<ResQpkgItemInstall>(responseReceiver));

    }

    @Override
    public void cancelRequest(){
        RetrofitApiCallManager.cancelApiCall(mApiCall);
    }

    @Override
    public boolean isRequestExecuted(){
        return RetrofitApiCallManager.isExecuted(mApiCall);
    }
}
