/*
 * Callback contract that delivers either a parsed response body or an ErrorInfo failure.
 */
package com.zendavel.qvpn.service.core;

import android.support.annotation.NonNull;

public interface ApiCallResponseReceiver<T> {

    void onResponseSuccess(@NonNull T responseInfo);

    void onResponseFailed(@NonNull ErrorInfo errorInfo);

}
