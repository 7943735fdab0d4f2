/*
 * Imports an OpenVPN configuration file into a NAS, along with its profile settings, and hands the
 * reply to the caller. makeRequest takes every value from the request model and runs the profile
 * name through ProfileEncoder before sending. It builds the call on a service from create, stores
 * it in mApiCall and enqueues it through a QnapApiCallback. cancelRequest and isRequestExecuted
 * act on that stored call.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_import;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.tier_two.ProfileEncoder;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import retrofit2.Call;

/**
 * Communicates with backend to import .ovpn file to NAS.
 */
public class ConfigImportOpenVpnApiRequest
        implements ApiRequest<ReqConfigImportOpenVpnModel, ResConfigImportOpenVpnModel> {

    /**
     * Null until makeRequest runs. Each later makeRequest replaces it.
     */
    private Call<ResConfigImportOpenVpnModel> mApiCall;

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<ResConfigImportOpenVpnModel> responseReceiver,
                            @NonNull ReqConfigImportOpenVpnModel model) {
        ConfigImportOpenVpnApiInfo apiInfo = QnapApiRetrofitCreator.create(ConfigImportOpenVpnApiInfo.class);
        // Only the name is encoded. User, password, share, reconnect, gateway, mask and metadata
        // go out as given. The order differs from the model constructor: file and type come before
        // sid here.
        mApiCall = apiInfo.configImportOpenVpn(model.getProtocolProperties().getProtocolAsString(),
                model.getIpAddr(),
                model.getProtocolProperties().getPort(),
                model.getFile(),model.getType(),model.getSid(),
                ProfileEncoder.encodeProfileName(model.getName()), model.getUser(),
                model.getPass(), model.getShare(), model.getReconnect(), model.getGateway(),
                model.getMask(), model.getMetadata());
        QnapApiCallback<ResConfigImportOpenVpnModel> callback = new QnapApiCallback<>(responseReceiver);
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
