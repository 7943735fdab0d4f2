package com.zendavel.qvpndemo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class Utils {

    public enum FileType {
        OVPN_CONFIG
    }

    /**
     * The system document picker, or null when no app on the device offers it. Android knows no
     * MIME type for .ovpn files, so any openable file may be picked.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Intent getFilePickerIntent(Context context, FileType fileType) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }
}
