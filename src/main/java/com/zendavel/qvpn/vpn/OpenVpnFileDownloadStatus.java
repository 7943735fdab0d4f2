/*
 * Callbacks through which OpenVpnFileDownload reports a ready .ovpn file, a failed download, or a
 * failed unzip.
 */
package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.service.core.ErrorInfo;

import java.io.File;

public interface OpenVpnFileDownloadStatus {

    void onSuccessFileDownloadedPath(File fileToDownloadToPath);
    void onVpnDownloadFailed(ErrorInfo errorInfo);
    void onZipParsingFailed(ErrorInfo errorInfo);

}
