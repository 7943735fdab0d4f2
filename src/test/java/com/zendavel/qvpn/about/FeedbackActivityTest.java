/*
 * Checks that sending feedback attaches the debug logs: a logged line ends up in a merged file
 * under logs/export, which the mail intent carries as a content Uri whose name and size match that
 * file. The class implements LogFilesDeletedListener only so it can pass itself to
 * cleanAllLogFiles; both callbacks do nothing.
 */
package com.zendavel.qvpn.about;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.debugtools.LogFilesDeletedListener;
import com.zendavel.qvpn.debugtools.QnapLogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest implements LogFilesDeletedListener {

    @Override
    public void logFilesDeletionSuccess() {
    }

    @Override
    public void logFilesDeletionError() {
    }

    /** Also makes the log writer start a file in this test's own files folder. */
    @Before
    public void startWithNoLogFiles() {
        QnapLogManager.cleanAllLogFiles(this);
    }

    @Test
    public void theMailCarriesTheMergedDebugLogsAsAContentUri() throws IOException {
        // Turned on before QnapLog.i, so the line goes to the log file that the merge later reads.
        QnapLogManager.setEnableDebugLoggingInFile(true);
        QnapLog.i("line before the feedback");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_subject)).setText("The tunnel drops");
        // The menu click starts a chooser for a result; its EXTRA_INTENT holds the
        // ACTION_SEND_MULTIPLE intent checked below.
        shadowOf(screen).clickMenuItem(R.id.feedback);

        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("The tunnel drops"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("[QVPN Version: 1.0]"));
        // Only the first EXTRA_STREAM Uri is checked.
        Uri logs = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The Uri is served by QnapFileProvider from the merged file, which holds the logged line.
        File merged = new File(screen.getFilesDir(), "logs/export/qvpn_debug_logs.txt");
        // A null projection asks for all columns; the reported size must equal the merged file's
        // length, tying the Uri to that file.
        try (Cursor row = screen.getContentResolver().query(logs, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(merged.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(merged.length(), row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertTrue(new String(Files.readAllBytes(merged.toPath()), "UTF-8").contains("line before the feedback"));
    }
}
