/*
 * Writes an HTTP response body to the file given at construction and reports the result as a
 * Download. makeRequest hands the body to fileDownload, which copies the stream, measures the
 * written file in megabytes, and then goes through onDownloadComplete and sendNotification. Those
 * two mark progress as full and pass the Download to the receiver's onResponseSuccess. Because the
 * path is fixed per instance, every request made through one FileDownloader writes to the same
 * file.
 */
package com.zendavel.qvpn.api.download;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ApiRequest;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

public class FileDownloader implements ApiRequest<ResponseBody, Download> {

    private final File mDownloadFile;

    public FileDownloader(File downloadFile) {
        this.mDownloadFile = downloadFile;
    }

    @Override
    public void makeRequest(@NonNull ApiCallResponseReceiver<Download> responseReceiver, @NonNull ResponseBody requestModel) {
        try {
            fileDownload(responseReceiver, requestModel);
        } catch (IOException e) {
            responseReceiver.onResponseFailed(ErrorInfo.newInstance("IO_EXCEPTION"));
        }
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public boolean isRequestExecuted() {
        return false;
    }

    /**
     * The copy runs on a new thread, so this returns before the file is written. Once written,
     * the download, sized in MB, is reported to responseReceiver from that thread. Copy errors are
     * logged and reported to responseReceiver.
     */
    private void fileDownload(final ApiCallResponseReceiver<Download> responseReceiver,final ResponseBody body) throws IOException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.copyInputStreamToFile(body.byteStream(), mDownloadFile);
                    // The size comes from the file on disk, not from response headers, so it
                    // reflects what was actually copied.
                    double fileSizeInMb = getFileSizeInMb(mDownloadFile.length());
                    Download download = new Download(mDownloadFile, fileSizeInMb);
                    // Current size equals total size because the Download is built only after the
                    // copy has finished.
                    download.setCurrentFileSize(fileSizeInMb);
                    onDownloadComplete(responseReceiver, download);
                } catch (IOException e) {
                    QnapLog.e(e);
                    responseReceiver.onResponseFailed(ErrorInfo.newInstance("IO_EXCEPTION"));
                }
            }
        }).start();
    }

    private double getFileSizeInMb(double fileSize) {
        // Converts bytes to mebibytes, since 1048576 = 1024 × 1024; a 5242880-byte file gives 5.0.
        return fileSize / 1048576;
    }

    private void onDownloadComplete(ApiCallResponseReceiver<Download> responseReceiver, Download download) {
        download.setProgress(Download.PROGRESS_MAX);
        sendNotification(responseReceiver, download);
    }

    private void sendNotification(ApiCallResponseReceiver<Download> responseReceiver, Download download) {
        responseReceiver.onResponseSuccess(download);
    }
}
