/*
 * Adapts Retrofit callbacks to an ApiCallResponseReceiver, turning each result into a success body
 * or an ErrorInfo failure. It depends on QnapApiInterceptor having marked failed JSON replies with
 * an error-code header. Any other unsuccessful response reports a generic internal error code.
 * Cancelled calls report nothing.
 */
package com.zendavel.qvpn.service.qnap;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

import okhttp3.internal.http2.ErrorCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QnapApiCallback<T> implements Callback<T> {

    private final ApiCallResponseReceiver<T> mResponseReceiver;

    public QnapApiCallback(ApiCallResponseReceiver<T> responseReceiver) {
        mResponseReceiver = responseReceiver;
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // A cancelled call reports neither success nor failure, so the receiver gets no callback
        // at all.
        if (!call.isCanceled()) {
            if (isSuccess(response)) {
                T responseBody = response.body();
                // isSuccess already required a non-null body, so this check only satisfies the
                // nullable return type.
                if (responseBody != null)
                    mResponseReceiver.onResponseSuccess(responseBody);
            } else if (response.errorBody() != null && QnapApiInterceptor.getQnapInterceptedErrorCode(response.headers()) != null) {
                // The header holds the value the interceptor took from the JSON "error" or "code"
                // field.
                String errorCode = QnapApiInterceptor.getQnapInterceptedErrorCode(response.headers());
                ErrorInfo errorInfo = ErrorInfo.newInstance(errorCode);
                mResponseReceiver.onResponseFailed(errorInfo);
            } else {
                // Fallback code: the HTTP status mapped to OkHttp's HTTP/2 INTERNAL_ERROR, written
                // as a string.
                ErrorInfo errorInfo = ErrorInfo.newInstance(String.valueOf(ErrorCode.INTERNAL_ERROR.httpCode));
                mResponseReceiver.onResponseFailed(errorInfo);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        QnapLog.e("Api Failure " + t);
        if (!call.isCanceled()) {
            QnapLog.e("throwable:"+t);
            String errorCode = String.valueOf(ErrorCode.INTERNAL_ERROR.httpCode);
            // The code comes from the throwable's type; for example, a SocketTimeoutException
            // becomes SOCKET_TIME_OUT_EXCEPTION.
            ErrorInfo errorInfo = ErrorInfo.newInstance(t);
            mResponseReceiver.onResponseFailed(errorInfo);
        }
    }

    private boolean isSuccess(Response<T> response) {
        // Needs a 2xx status, no error body and a non-null body, so a 2xx reply with an empty body
        // falls through to the error branches.
        return response.isSuccessful() && response.errorBody() == null && response.body() != null;
    }
}
