/*
 * Pings VyprVPN servers through the NAS by issuing one Retrofit call per server in the model's
 * list. All calls share one service instance, protocol, NAS address, port and session id; only the
 * hostname varies. Each call gets its own QnapApiCallback wrapping the same receiver. Replies are
 * decoded into Server objects by ResVyprVpnPingTypeAdapterFactory. Every call is kept in mApiCall
 * so cancelRequest and isRequestExecuted can walk them all.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.ping;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.RetrofitApiCallManager;
import com.zendavel.qvpn.service.qnap.QnapApiCallback;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Get QNAP resources -tier two  vypr vpn ping value.
 */
public class GetVyprVpnPingApiRequest implements  ApiRequest<ReqVyprVpnPingModel, Server> {
    /**
     * Calls are appended and never cleared, so a second makeRequest on the same object adds to the
     * list rather than replacing it.
     */
    private ArrayList<Call<Server>> mApiCall = new ArrayList<>();


    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<Server> responseReceiver, @NonNull ReqVyprVpnPingModel model) {

        List<Server> ipAddress = model.getIpAddrs();
        // Passing the factory makes Gson decode each reply with its custom Server adapter instead
        // of plain field mapping.
        VyprVpnPingApiInfo apiInfo = QnapApiRetrofitCreator.create(VyprVpnPingApiInfo.class, new ResVyprVpnPingTypeAdapterFactory());

        // An empty server list enqueues nothing and leaves mApiCall empty; a null list throws
        // NullPointerException at size().
        for (int i = 0; i < ipAddress.size(); i++) {
            mApiCall.add(apiInfo.getVyprVpnPingList(model.getProtocolProperties().getProtocolAsString(), model.getIpAddr(), model.getProtocolProperties().getPort(),
                    model.getSid(), ipAddress.get(i).getHostname()));
            QnapApiCallback<Server> callback = new QnapApiCallback<>(responseReceiver);
            RetrofitApiCallManager.enqueue(mApiCall.get(i), callback);
        }

    }

    @Override
    public void cancelRequest() {
        for (int i = 0; i < mApiCall.size(); i++) {
            RetrofitApiCallManager.cancelApiCall(mApiCall.get(i));
        }
    }

    @Override
    public boolean isRequestExecuted() {
        // Returns false at the first call not yet executed. For example, three calls with two
        // executed gives false. With no stored calls the loop never runs and the result is true.
        for (int i = 0; i < mApiCall.size(); i++) {
            if(!RetrofitApiCallManager.isExecuted(mApiCall.get(i))) {
                return false;    }
        }
        return true;
    }
}
