/*
 * Collects the one success or failure reply of an asynchronous request and lets a test block until
 * it arrives. Request classes call onResponseSuccess or onResponseFailed. get and errorCode then
 * loop in waitFor until one of the two fields is set, idling the Robolectric main looper on each
 * pass so posted callbacks run, and then assert which kind of reply came.
 */
package com.zendavel.qvpn.api;

import android.os.Looper;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Takes the one reply of a request class. Replies arrive on the main looper, which waitFor runs.
 */
public class ApiResult<T> implements ApiCallResponseReceiver<T> {
    private volatile T mResult;
    private volatile ErrorInfo mError;

    @Override
    public void onResponseSuccess(T responseInfo) {
        mResult = responseInfo;
    }

    @Override
    public void onResponseFailed(ErrorInfo errorInfo) {
        mError = errorInfo;
    }

    public T get() {
        waitFor(() -> mResult != null || mError != null);
        // An error reply fails the test, with the error in the message, instead of returning null.
        assertNull("failed with " + mError, mError);
        return mResult;
    }

    public String errorCode() {
        waitFor(() -> mResult != null || mError != null);
        assertNotNull("no error", mError);
        return mError.getErrorCode();
    }

    /** Runs the main looper until done, for at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Parks 5 ms between idles so that other threads have time to post their results to
            // the looper.
            LockSupport.parkNanos(5000000);
        }
    }
}
