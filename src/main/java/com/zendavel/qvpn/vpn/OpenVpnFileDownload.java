/*
 * Downloads a NAS's OpenVPN configuration and reports an .ovpn file, or a failure, to an
 * OpenVpnFileDownloadStatus listener. downloadOvpnFile starts the download. RawCallback takes a
 * non-empty .ovpn file as it is, sends a non-empty .zip file or a file named "def_file_name" to
 * the unzipper, and rejects anything else. FileUnziperApiCallback picks the first .ovpn entry from
 * the unzipped files. A successful result goes to onSuccessFileDownloadedPath, download errors go
 * to onVpnDownloadFailed, and unzip errors go to onZipParsingFailed.
 */
package com.zendavel.qvpn.vpn;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.download.FileUnzipper;
import com.zendavel.qvpn.api.download.RawFileDownloader;
import com.zendavel.qvpn.api.download.UnzippedFiles;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class OpenVpnFileDownload {

    private final RawFileDownloader mRawFileDownloader;
    private final FileUnzipper mFileUnzipper;
    private OpenVpnFileDownloadStatus mStatusListener;

    public OpenVpnFileDownload(FileUnzipper fileUnzipper, RawFileDownloader rawFileDownloader, OpenVpnFileDownloadStatus statusListener){
        mFileUnzipper = fileUnzipper;
        mRawFileDownloader = rawFileDownloader;
        mStatusListener = statusListener;
    }

    public void downloadOvpnFile(String path, String protocol, String nasIp, String port, String authsid) {
        // The same downloader instance is reused for each call, so any pending request is
        // cancelled before the new one starts.
        mRawFileDownloader.cancelRequest();
        mRawFileDownloader.makeRequest(new OpenVpnFileDownload.RawCallback(),
                path,
                "%s://%s:%s/qvpn/config/download?sid=%s",
                protocol,
                nasIp,
                port,
                authsid);
    }

    /**
     * A missing file and a zero-length file both count as invalid.
     */
    private boolean isFileValid(@NonNull File downloadedFile) {
        return downloadedFile.exists() && downloadedFile.length() > 0;
    }

    private void onOvpnFileReceived(File ovpnFile) {
        mStatusListener.onSuccessFileDownloadedPath(ovpnFile);
    }

    private void cancelAllApi() {
        mFileUnzipper.cancelRequest();
        mRawFileDownloader.cancelRequest();
    }

    /**
     * Returns the first entry whose path ends in ".ovpn", in list order. A null result, an empty
     * list, or no match gives null. FilenameUtils.isExtension compares case-sensitively, so
     * ".OVPN" does not match.
     */
    private File getOvpnConfigFile(UnzippedFiles responseModel) {
        if (responseModel != null && responseModel.getFileEntryList() != null && !responseModel.getFileEntryList().isEmpty()) {
            for (File file : responseModel.getFileEntryList()) {
                if (FilenameUtils.isExtension(file.getAbsolutePath(), "ovpn")) {
                    return file;
                }
            }
        }
        return null;
    }

    private class RawCallback implements ApiCallResponseReceiver<File> {

        @Override
        public void onResponseSuccess(@NonNull File downloadedFile) {
            if (isFileValid(downloadedFile) && FilenameUtils.isExtension(downloadedFile.getAbsolutePath(), "ovpn")) {
                onOvpnFileReceived(downloadedFile);
            } else if ((isFileValid(downloadedFile) && FilenameUtils.isExtension(downloadedFile.getAbsolutePath(), "zip"))
                    || FilenameUtils.getName(downloadedFile.getAbsolutePath()).equals("def_file_name")) {
                mFileUnzipper.cancelRequest();
                mFileUnzipper.makeRequest(new OpenVpnFileDownload.FileUnziperApiCallback(), downloadedFile);
            } else {
                // Routed through onResponseFailed so that the listener hears of it through
                // onVpnDownloadFailed, like any other download error.
                onResponseFailed(ErrorInfo.newInstance("FILE_TYPE_NOT_SUPPORTED"));
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            mStatusListener.onVpnDownloadFailed(errorInfo);
        }
    }

    private class FileUnziperApiCallback implements ApiCallResponseReceiver<UnzippedFiles> {

        @Override
        public void onResponseSuccess(@NonNull UnzippedFiles responseModel) {
            // An archive without an existing .ovpn entry fails like a broken one.
            File ovpnFile = getOvpnConfigFile(responseModel);
            if (ovpnFile != null && ovpnFile.exists()) {
                onOvpnFileReceived(ovpnFile);
            } else {
                onResponseFailed(ErrorInfo.newInstance("ZIP_EXCEPTION"));
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            // Unzip errors, including the ZIP_EXCEPTION raised above, reach the listener through
            // onZipParsingFailed.
            mStatusListener.onZipParsingFailed(errorInfo);
        }
    }

}
