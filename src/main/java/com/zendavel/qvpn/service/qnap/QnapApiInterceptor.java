/*
 * OkHttp interceptor that logs each exchange and reads the body as JSON. A nonzero "error" or
 * "code" field turns a normal reply into a status 400 response whose header carries the extracted
 * code and whose body is ErrorInfo JSON; QnapApiCallback reads that header back. Reading the body
 * uses it up, so every path that reads it rebuilds the response with a new body holding the same
 * text. Transport failures are logged with the elapsed time and rethrown.
 */
package com.zendavel.qvpn.service.qnap;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class QnapApiInterceptor implements Interceptor {
    private static final String HEADER_QNAP_INTERCEPTED_ERROR_CODE = "QNAP_INTERCEPTED_ERROR_CODE";
    /**
     * Status forced onto replies whose JSON reports an error, so Retrofit treats them as
     * unsuccessful and exposes an errorBody.
     */
    private static final int FALLBACK_ERROR = 400;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Timed here because a failed proceed gives no Response with send and receive timestamps.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            exception = e;
        }
        long endTime = System.currentTimeMillis();


        // Guards against the chain returning null, so callers get an IOException instead of a null
        // response.
        if (exception == null && response == null) {
            exception = new IOException("response is null");
        }

        if (exception != null) {
            QnapLog.e(getLogFromReqAndRes(request, exception, "", startTime, endTime));
            QnapLog.e(QnapLog.LOG_BLOCK_FINISH);
            throw exception;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            QnapLog.e(getLogFromReqAndRes(request, response, ""));
            QnapLog.e(QnapLog.LOG_BLOCK_FINISH);
        } else {
            // string() reads the whole body into memory, and the stream cannot be read again, so
            // both branches below attach a new body.
            String responseString = responseBody.string();
            responseBody.close();

            JSONObject responseErrorJson = null;
            try {
                // Bodies that are not a JSON object, such as XML or a JSON array, fail to parse
                // here and leave the object null, so they pass through with their text
                // re-attached.
                responseErrorJson = new JSONObject(responseString);
            } catch (JSONException e) {
            }

            // a non-zero "error" or "code" field marks the response as failed,
            // if neither exists, the response is accepted
            if (responseErrorJson != null && (responseErrorJson.has("error") || responseErrorJson.has("code")) && ((responseErrorJson.opt("error") != null && responseErrorJson.optInt("error", -1) != 0) || responseErrorJson.optInt("code") != 0)) {
                // Reaching here means an "error" field that is present and not 0, or a nonzero
                // "code". A non-numeric error also counts, because optInt then returns the -1
                // default. For example, {"error":0,"code":5} qualifies through code, but
                // {"error":0} does not.
                QnapLog.e(getLogFromReqAndRes(request, response, responseString));
                QnapLog.e(QnapLog.LOG_BLOCK_FINISH);

                // Takes the error field unless it is absent or 0, otherwise takes code. So
                // {"error":0,"code":5} gives "5" and {"error":"abc"} gives "abc".
                String errorCode = String.valueOf((responseErrorJson.opt("error") == null || responseErrorJson.optInt("error", -1) == 0) ? responseErrorJson.opt("code"): responseErrorJson.opt("error"));
                // The replacement body keeps the original content type, and the header carries the
                // code separately so the callback does not have to parse the body.
                response = response.newBuilder()
                        .header(HEADER_QNAP_INTERCEPTED_ERROR_CODE, errorCode)
                        .body(ResponseBody.create(responseBody.contentType(), ErrorInfo.toJson(ErrorInfo.newInstance(errorCode))))
                        .code(FALLBACK_ERROR)
                        .build();
            } else {
                QnapLog.i(getLogFromReqAndRes(request, response, responseString));
                QnapLog.i(QnapLog.LOG_BLOCK_FINISH);

                // Re-attaches the text already read, so Retrofit's converter can still parse it.
                response = cloneResponse(response, responseBody, responseString);
            }
        }

        return response;
    }

    @NonNull
    private String getLogFromReqAndRes(@NonNull Request request, @NonNull Response response, @NonNull String responseString) {
        String postData = "";
        try {
            if (request.body() != null) {
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                postData = buffer.toString();
            }
        } catch (IOException e) {
            QnapLog.e(e);
        }

        // Execution time comes from OkHttp's own send and receive timestamps on the response.
        return "\nMethod: " + request.method() + "\nURL: " + request.url() + "\nStatus Code: " + response.code() + "\nExecution Time: " + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + " ms" + "\nPost Data: " + postData + "\nResult: " + responseString;
    }

    @NonNull
    private String getLogFromReqAndRes(@NonNull Request request, @NonNull IOException exception, @NonNull String responseString, long startTime, long endTime) {
        String postData = "";
        try {
            if (request.body() != null) {
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                postData = buffer.toString();
            }
        } catch (IOException e) {
            QnapLog.e(e);
        }

        return "\nMethod: " + request.method() + "\nURL: " + request.url() + "\nIO Exception:" + exception.toString() + "\nExecution Time: " + (endTime - startTime) + " ms" + "\nPost Data: " + postData + "\nResult: " + responseString;
    }

    private Response cloneResponse(@NonNull Response response, @NonNull ResponseBody responseBody, @NonNull String responseString) {
        return response.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), responseString))
                .build();
    }

    /**
     * Package-private lookup used by QnapApiCallback. Null headers or a missing header give null,
     * meaning the interceptor did not mark an error.
     */
    static String getQnapInterceptedErrorCode(Headers headers) {
        return headers != null ? headers.get(HEADER_QNAP_INTERCEPTED_ERROR_CODE) : null;
    }
}
