/*
 * Forwards a server ping response to a VyprVpnPingCallbackListener. A successful response arrives
 * as a single Server and goes to onReceivePingVyprVpnServers unchanged. A failure's ErrorInfo is
 * converted by a new ErrorResolver before it reaches onErrorPingVyprVpnServers. The listener is
 * fixed at construction.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

class VyprVpnPingApiCallback  implements ApiCallResponseReceiver<Server> {

    private VyprVpnPingCallbackListener mVyprVpnPingCallbackListener;

    public VyprVpnPingApiCallback(VyprVpnPingCallbackListener vyprVpnPingCallbackListener){
        this.mVyprVpnPingCallbackListener = vyprVpnPingCallbackListener;

    }

    @Override
    public void onResponseSuccess(@NonNull Server responseModel) {
        // The ping result is itself a Server, so the listener receives the response model
        // directly.
        mVyprVpnPingCallbackListener.onReceivePingVyprVpnServers(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {

        mVyprVpnPingCallbackListener.onErrorPingVyprVpnServers(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
