/*
 * Holds the state of one file download: the target file, a total size fixed at construction, and a
 * progress value and current size that the downloader sets before handing the object to a
 * receiver.
 */
package com.zendavel.qvpn.api.download;

import java.io.File;

public class Download {

    /**
     * Progress value that marks a finished download; the downloader sets it once the copy
     * completes.
     */
    public static final int PROGRESS_MAX = 100;
    private final File mFile;
    private final double totalFileSize;
    private int progress;
    private double currentFileSize;

    Download(File file, double totalFileSize) {
        this.mFile = file;
        this.totalFileSize = totalFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public double getCurrentFileSize() {
        return currentFileSize;
    }

    public double getTotalFileSize() {
        return totalFileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCurrentFileSize(double currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public File getFile() {
        return mFile;
    }
}
