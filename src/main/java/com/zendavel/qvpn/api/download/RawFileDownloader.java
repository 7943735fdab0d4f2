/*
 * Downloads a URL into a given folder with OkHttp and reports the saved File on the main thread.
 * makeRequest takes a string array holding the folder path, the URL and optional format arguments,
 * and builds the final URL from them. downloadFile then enqueues an asynchronous GET on a client
 * built from the shared builder with its interceptors cleared. FileDownloadCallback picks a file
 * name from the Content-Disposition header and streams the body to disk. It posts success or
 * failure to the receiver through mainHandler.
 */
package com.zendavel.qvpn.api.download;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Formatter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class RawFileDownloader implements ApiRequest<String[], File> {

    public static final String DEFAULT_FILENAME = "def_file_name";
    /**
     * Callbacks are posted to the main thread because OkHttp calls Callback methods on its own
     * worker threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<File> responseReceiver, @NonNull String... requestModel) {
        // Index 0 is the target folder and index 1 the URL or a format pattern; an array with
        // fewer than two elements throws ArrayIndexOutOfBoundsException here.
        String parentFolderPath = requestModel[0];
        String url = requestModel[1];
        if (requestModel.length > 2)
            url = new Formatter().format(url, Arrays.copyOfRange(requestModel, 2, requestModel.length)).toString();
        try {
            downloadFile(parentFolderPath , url, responseReceiver);
        } catch (IOException e) {
            responseReceiver.onResponseFailed(null);
        }

    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public boolean isRequestExecuted() {
        return false;
    }

    private void downloadFile(String parentFolderPath, String url, ApiCallResponseReceiver<File> responseReceiver) throws IOException {

        OkHttpClient.Builder okHttpClientBuilder = QnapApiRetrofitCreator.getOkHttpClientBuilder();
        okHttpClientBuilder.interceptors().clear();
        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // enqueue returns at once and the result arrives later in FileDownloadCallback, so
        // makeRequest finishes before the file exists.
        okHttpClient.newCall(request).enqueue(new FileDownloadCallback(parentFolderPath, responseReceiver));
    }

    private class FileDownloadCallback implements Callback {

        private final ApiCallResponseReceiver<File> mReceiver;
        private final String mParentFolderPath;

        public FileDownloadCallback(String parentFolderPath, ApiCallResponseReceiver<File> responseReceiver) {
            this.mParentFolderPath = parentFolderPath;
            this.mReceiver = responseReceiver;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull final IOException e) {
            // Wraps the exception in ErrorInfo and delivers it on the main thread; onResponse
            // routes its own failures through here as well.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mReceiver.onResponseFailed(ErrorInfo.newInstance(e));
                }
            });
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            ResponseBody body = response.body();
            // A Content-Length of zero counts as failure, while an unknown length, reported by
            // OkHttp as -1, is let through.
            if (body == null || body.source() == null || body.contentLength()==0) {
                response.close();
                onFailure(call, new IOException());
                return;
            }

            // When the header is absent, the default form filename=def_file_name is used, so the
            // parsing below still finds a name.
            String fileNameHeader = response.header("Content-Disposition", "filename=" + DEFAULT_FILENAME);
            if (fileNameHeader == null)
                fileNameHeader = DEFAULT_FILENAME;
            // Only a value with exactly one '=' is accepted. attachment; filename="report.pdf"
            // splits into two parts and gives report.pdf once the quotes are removed, while a
            // value with more '=' signs falls back to the default name.
            String[] splittedFileNameHeader = fileNameHeader.split("=");
            String fileName;
            if (splittedFileNameHeader.length == 2) {
                // getName keeps only the last path component, so a header value like ../../x
                // yields x and the file stays inside the target folder.
                fileName = new File(splittedFileNameHeader[1].replace("\"", "")).getName();
            } else {
                fileName = DEFAULT_FILENAME;
            }
            // An empty name, . or .. would point at the folder itself or its parent rather than a
            // file.
            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                fileName = DEFAULT_FILENAME;
            }
            final File downloadedFile = new File(mParentFolderPath, fileName);
            BufferedSink sink = null;
            try {
                // Opening the sink creates or truncates the file; a missing folder surfaces here
                // as FileNotFoundException.
                sink = Okio.buffer(Okio.sink(downloadedFile));
            } catch (FileNotFoundException e) {
                onFailure(call,e);
                return;
            }
            try {
                // writeAll drains the whole body to disk, and close then flushes what remains in
                // the buffer.
                sink.writeAll(body.source());
                sink.close();
            } catch (IOException e) {
                try {
                    // The sink is closed quietly so that the write error, not a close error, is
                    // the one reported.
                    sink.close();
                } catch (IOException ignored) {
                }
                response.close();
                onFailure(call,e);
                return;
            }
            response.close();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mReceiver.onResponseSuccess(downloadedFile);
                }
            });
        }
    }
}
