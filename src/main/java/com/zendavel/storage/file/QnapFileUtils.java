package com.zendavel.storage.file;

import android.content.Context;

import java.io.File;

/**
 * Files kept in the app's private files folder.
 */
public final class QnapFileUtils {

    private QnapFileUtils() {
    }

    public static String getFilePath(Context context, String fileName) {
        return createFile(context, fileName).getAbsolutePath();
    }

    /**
     * The file itself is not created; callers check exists() and create it.
     */
    public static File createFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * Creates the folder if it is missing.
     */
    public static File createFile(Context context, String folderName, String fileName) {
        File folder = new File(context.getFilesDir(), folderName);
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
