/*
 * Forwards the server list reply unchanged; on failure it passes the numeric error code as text
 * with the string resource ErrorResolver picks for it.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ResVyprVpnServersModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Passes the server list to the listener; a failure keeps its raw code next to the resolved
 * message.
 */
public class VyprVpnServersApiCallback implements ApiCallResponseReceiver<ResVyprVpnServersModel> {

    private final VyprVpnServersCallbackListener mListener;

    public VyprVpnServersApiCallback(VyprVpnServersCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResVyprVpnServersModel responseModel) {
        mListener.onResponseServerListSuccess(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // String.valueOf turns the numeric code into text; for example 45 becomes "45".
        mListener.onErrorServerList(String.valueOf(errorInfo.getErrorCode()),
                ErrorResolver.newInstance().resolve(errorInfo));
    }
}
