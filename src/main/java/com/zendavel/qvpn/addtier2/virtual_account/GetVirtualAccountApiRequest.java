/*
 * Builds and sends the request that fetches a virtual account. makeRequest creates a Retrofit
 * service whose responses are read by ResVirtualAccountTypeAdapterFactory, and fills the call's
 * arguments from a ReqVirtualAccountModel. It then enqueues the call through
 * RetrofitApiCallManager, with the caller's receiver wrapped in a QnapApiCallback. cancelRequest
 * and isRequestExecuted work on the call stored by the latest makeRequest.
 */
package com.zendavel.qvpn.addtier2.virtual_account;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class GetVirtualAccountApiRequest implements
        ApiRequest<ReqVirtualAccountModel, ResVirtualAccountModel> {

    /**
     * Set by makeRequest and replaced on every new request, so cancel and the executed check only
     * reach the most recent call; it stays null until makeRequest has run.
     */
    private Call<ResVirtualAccountModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResVirtualAccountModel> responseReceiver, @NonNull ReqVirtualAccountModel requestModel) {
       final VirtualAccountApiInfo virtualAccountApi =
               QnapApiRetrofitCreator.create(VirtualAccountApiInfo.class, new ResVirtualAccountTypeAdapterFactory());
       // Arguments are positional and go in this order: protocol name, IP, port, session id, MAC,
       // device name and NAT name. Reordering them here or in getVirtualAccountRequest sends
       // values under the wrong query names.
       mApiCall = virtualAccountApi.getVirtualAccountRequest(requestModel.getProtocolProperties().getProtocolAsString(), requestModel.getmIpAddr(),requestModel.getProtocolProperties().getPort(),requestModel.getmSid(),requestModel.getMacAddress(),requestModel.getDeviceName(),requestModel.getmNatName());

       // The receiver is not called directly but through QnapApiCallback, which is the object
       // handed to the enqueue below.
       QnapApiCallback<ResVirtualAccountModel> callback = new QnapApiCallback<>(responseReceiver);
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
