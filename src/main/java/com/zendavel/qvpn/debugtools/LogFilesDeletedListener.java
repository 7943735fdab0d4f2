package com.zendavel.qvpn.debugtools;

/**
 * Told the outcome of {@link QnapLogManager#cleanAllLogFiles(LogFilesDeletedListener)}.
 */
public interface LogFilesDeletedListener {

    void logFilesDeletionSuccess();

    void logFilesDeletionError();
}
