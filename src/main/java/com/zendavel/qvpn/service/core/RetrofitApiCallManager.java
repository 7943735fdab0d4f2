/*
 * Null-tolerant wrappers over a Retrofit Call: when the call or callback is null, enqueueing and
 * cancelling do nothing and the execution check returns false.
 */
package com.zendavel.qvpn.service.core;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

public class RetrofitApiCallManager {

    public static <T> void enqueue(@Nullable Call<T> call, @Nullable Callback<T> callback) {
        if (call != null && callback != null) {
            call.enqueue(callback);
        }
    }

    public static <T> void cancelApiCall(@Nullable Call<T> call) {
        if (call != null) {
            call.cancel();
        }
    }

    public static <T> boolean isExecuted(@Nullable Call<T> call) {
        return call != null && call.isExecuted();
    }
}
