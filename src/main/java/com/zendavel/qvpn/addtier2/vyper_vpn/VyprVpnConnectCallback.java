/*
 * Forwards the outcome of the VyprVPN connect call to a VyprVpnConnectCallbackListener. A
 * successful ResNasLoginModel goes to onSuccessVyprVpnConnect unchanged. A failure's ErrorInfo is
 * resolved by a new ErrorResolver before it goes to onErrorVyprVpnConnect. The listener is set
 * once in the constructor and is not null-checked.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class VyprVpnConnectCallback implements ApiCallResponseReceiver<ResNasLoginModel> {

    private VyprVpnConnectCallbackListener mCallbackListener;

    public VyprVpnConnectCallback(VyprVpnConnectCallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    @Override
    public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
        mCallbackListener.onSuccessVyprVpnConnect(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        // Only the resolved form reaches the listener, never the raw ErrorInfo.
        mCallbackListener.onErrorVyprVpnConnect(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
