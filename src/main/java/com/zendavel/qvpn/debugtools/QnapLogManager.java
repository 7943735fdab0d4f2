package com.zendavel.qvpn.debugtools;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.core.QnapFileProvider;
import com.zendavel.qvpn.settings.log.DebugLogSharedPrefUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Debug log files: files/logs/qvpn_yyyyMMdd_HHmmss.log, a new file per process start and whenever
 * the current one reaches a fifth of the size limit. Cleaning drops files last written more than
 * the day limit ago, then the oldest files until the total leaves room for one more file within the
 * size limit. On first use the settings are read from the preferences LogSettingsActivity saves;
 * the setters change them.
 */
public final class QnapLogManager {

    /** Must match android:authorities of the QnapFileProvider element in the manifest. */
    private static final String AUTHORITY = "com.zendavel.qvpn.fileprovider";
    private static final String LOG_FOLDER = "logs";
    private static final String EXPORT_FOLDER = "export";
    private static final String MERGED_FILE_NAME = "qvpn_debug_logs.txt";
    private static final String FILE_PREFIX = "qvpn_";
    private static final String FILE_SUFFIX = ".log";
    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;
    private static final String TAG = "QVPN";

    private static boolean sIsInitialised;
    private static boolean sIsEnabled;
    private static long sMaxSizeInBytes;
    private static int sMaxDays;
    private static File sCurrentFile;

    private QnapLogManager() {
    }

    public static synchronized void setEnableDebugLoggingInFile(boolean enable) {
        init();
        sIsEnabled = enable;
    }

    public static synchronized void setMaxSizeAndCleanOldFiles(double sizeInKbs) {
        init();
        sMaxSizeInBytes = (long) (sizeInKbs * 1024);
        cleanOldFiles();
    }

    public static synchronized void setTimeAndCleanOldFiles(int days) {
        init();
        sMaxDays = days;
        cleanOldFiles();
    }

    /**
     * Deletes every log file, including the merged export, then tells the listener on the calling
     * thread.
     */
    public static void cleanAllLogFiles(LogFilesDeletedListener listener) {
        boolean isDeleted = BaseApplication.mContext != null;
        synchronized (QnapLogManager.class) {
            if (isDeleted) {
                File dir = getLogDir(BaseApplication.mContext);
                List<File> files = getLogFiles(dir);
                files.add(new File(new File(dir, EXPORT_FOLDER), MERGED_FILE_NAME));
                for (File file : files) {
                    isDeleted &= !file.exists() || file.delete();
                }
                sCurrentFile = null;
            }
        }
        if (isDeleted) {
            listener.logFilesDeletionSuccess();
        } else {
            listener.logFilesDeletionError();
        }
    }

    /**
     * Writes a device header and all log files, oldest first, into files/logs/export/qvpn_debug_logs.txt
     * and returns its QnapFileProvider content Uri, or null if the file cannot be written.
     */
    public static synchronized Uri mergeLogFilesIntoOne(Context context) {
        init();
        cleanOldFiles();
        File dir = getLogDir(context);
        File exportDir = new File(dir, EXPORT_FOLDER);
        exportDir.mkdirs();
        File merged = new File(exportDir, MERGED_FILE_NAME);
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(merged)) {
            out.write(("[" + QnapLogUtils.getDeviceInfo() + "]\n").getBytes("UTF-8"));
            for (File file : getLogFiles(dir)) {
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "merging log files failed", e);
            return null;
        }
        return QnapFileProvider.getUriForFile(context, AUTHORITY, merged);
    }

    /**
     * Appends one line to the current log file while logging in file is on. Failures go to logcat
     * only.
     */
    static synchronized void writeToFile(String level, String msg) {
        init();
        if (!sIsEnabled || BaseApplication.mContext == null) {
            return;
        }
        if (sCurrentFile == null || !sCurrentFile.exists() || sCurrentFile.length() >= getFileSizeLimit()) {
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            sCurrentFile = new File(getLogDir(BaseApplication.mContext), FILE_PREFIX + name + FILE_SUFFIX);
            cleanOldFiles();
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + TAG + ": " + msg + "\n";
        try (OutputStream out = new FileOutputStream(sCurrentFile, true)) {
            out.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "writing the log file failed", e);
        }
    }

    /**
     * Reads the saved settings once, on first use.
     */
    private static void init() {
        Context context = BaseApplication.mContext;
        if (sIsInitialised || context == null) {
            return;
        }
        sIsInitialised = true;
        sIsEnabled = DebugLogSharedPrefUtility.getLastSavedLogEnabled(context);
        sMaxSizeInBytes = (long) (DebugLogSharedPrefUtility.getLastSavedLogSize(context) * 1024);
        sMaxDays = DebugLogSharedPrefUtility.getLastSavedLogTime(context);
    }

    private static void cleanOldFiles() {
        if (BaseApplication.mContext == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - sMaxDays * DAY_IN_MILLIS;
        long total = 0;
        List<File> kept = new ArrayList<>();
        for (File file : getLogFiles(getLogDir(BaseApplication.mContext))) {
            if (sMaxDays > 0 && file.lastModified() < oldest && file.delete()) {
                continue;
            }
            kept.add(file);
            total += file.length();
        }
        // Room is left for the file being written, so the total stays within the limit.
        long budget = sMaxSizeInBytes - getFileSizeLimit();
        for (int i = 0; sMaxSizeInBytes > 0 && total > budget && i < kept.size(); i++) {
            long length = kept.get(i).length();
            if (kept.get(i).delete()) {
                total -= length;
            }
        }
    }

    /**
     * A file is closed at a fifth of the size limit (at least 1 KB).
     */
    private static long getFileSizeLimit() {
        return Math.max(sMaxSizeInBytes / 5, 1024);
    }

    private static File getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), LOG_FOLDER);
        dir.mkdirs();
        return dir;
    }

    /**
     * The log files in dir, oldest first (the names sort by creation time).
     */
    private static List<File> getLogFiles(File dir) {
        File[] files = dir.listFiles();
        List<File> logFiles = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.getName().startsWith(FILE_PREFIX) && file.getName().endsWith(FILE_SUFFIX)) {
                logFiles.add(file);
            }
        }
        Collections.sort(logFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return f1.getName().compareTo(f2.getName());
            }
        });
        return logFiles;
    }
}
