/*
 * Adapts the generic response receiver to a VirtualAccountCallbackListener. A parsed
 * ResVirtualAccountModel is passed on unchanged. An ErrorInfo is first converted by ErrorResolver
 * into the listener's error form. The listener is set once in the constructor and used without a
 * null check.
 */
package com.zendavel.qvpn.addtier2.virtual_account;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

public class VirtualAccountApiCallback implements ApiCallResponseReceiver<ResVirtualAccountModel> {

    private VirtualAccountCallbackListener mVirtualAccountCallbackListener;

    public VirtualAccountApiCallback(VirtualAccountCallbackListener virtualAccountCallbackListener){
        this.mVirtualAccountCallbackListener =  virtualAccountCallbackListener;
    }
    @Override
    public void onResponseSuccess(@NonNull ResVirtualAccountModel responseModel) {
        mVirtualAccountCallbackListener.onReceiveVirtualAccountUsername(responseModel);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {

        // A new ErrorResolver is created for each failure, and only its resolved result reaches
        // the listener.
        mVirtualAccountCallbackListener.onErrorVirtualAccount(ErrorResolver.newInstance().resolve(errorInfo));
    }
}
