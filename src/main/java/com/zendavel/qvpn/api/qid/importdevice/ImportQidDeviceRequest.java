/*
 * Fetches one page of the account's NAS devices and hands the parsed list to a receiver.
 * makeRequest builds the call and enqueues it, and cancelRequest and isRequestExecuted then act on
 * the call kept in mApiCall, so they only reach a call after makeRequest has run.
 */
package com.zendavel.qvpn.api.qid.importdevice;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.qid.QnapApiInfo;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class ImportQidDeviceRequest
        implements ApiRequest<ReqNasDeviceList, ResNasDeviceList> {

    /**
     * Overwritten by each makeRequest, so cancel and status checks see only the latest call.
     */
    private Call<ResNasDeviceList> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResNasDeviceList> responseReceiver,
                               @NonNull ReqNasDeviceList model) {
        // The factory is passed so that the device list body is parsed through the adapters of
        // ResNasDeviceListTypeAdapterFactory.
        QnapApiInfo apiInfo = QnapApiRetrofitCreator.create(QnapApiInfo.class,
                new ResNasDeviceListTypeAdapterFactory());

        mApiCall = apiInfo.importQidDevices(model.getAccessToken(), model.getOffset(), model.getPageLimit());

        QnapApiCallback<ResNasDeviceList> callback = new QnapApiCallback<>(responseReceiver);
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
