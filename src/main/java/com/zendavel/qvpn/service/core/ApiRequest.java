/*
 * Contract for sending a request with input I, reporting output O to a receiver, cancelling it and
 * checking whether it ran.
 */
package com.zendavel.qvpn.service.core;

import android.support.annotation.NonNull;

public interface ApiRequest<I, O> {

    void makeRequest(@NonNull ApiCallResponseReceiver<O> responseReceiver, @NonNull I apiCallInfo);

    void cancelRequest();

    boolean isRequestExecuted();
}
