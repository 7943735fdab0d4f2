/*
 * Fetches the device's country through MultCountrylatencyRequestsApiInfo.getDeviceCountry and
 * hands the ResCountryLatencyModel result to a receiver. The request takes no parameters from the
 * model; makeRequest builds the service, stores the Call and enqueues it through
 * RetrofitApiCallManager with a QnapApiCallback. cancelRequest and isRequestExecuted act on the
 * stored Call, so they only refer to a request after makeRequest has run.
 */
package com.zendavel.qvpn.api.nas.device_country;

import com.zendavel.qvpn.api.multclrequests.MultCountrylatencyRequestsApiInfo;
import com.zendavel.qvpn.api.multclrequests.ResCountryLatencyModel;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

public class DeviceCountryApiRequest implements ApiRequest<ReqDeviceCountryModel, ResCountryLatencyModel> {

    /**
     * Holds the latest Call; it stays null until makeRequest runs.
     */
    private Call<ResCountryLatencyModel> mApiCall;

    @Override
    public void makeRequest(ApiCallResponseReceiver<ResCountryLatencyModel> responseReceiver, ReqDeviceCountryModel model) {
        MultCountrylatencyRequestsApiInfo deviceCountryApiInfo = QnapApiRetrofitCreator.create(MultCountrylatencyRequestsApiInfo.class);
        // getDeviceCountry takes no arguments, so every request built here is the same regardless
        // of the model passed in.
        mApiCall = deviceCountryApiInfo.getDeviceCountry();
        QnapApiCallback<ResCountryLatencyModel> responseHandler = new QnapApiCallback<>(responseReceiver);
        // Unlike ShowConfigApiImplementation, enqueueing goes through RetrofitApiCallManager
        // rather than calling enqueue on the Call directly.
        RetrofitApiCallManager.enqueue(mApiCall, responseHandler);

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
