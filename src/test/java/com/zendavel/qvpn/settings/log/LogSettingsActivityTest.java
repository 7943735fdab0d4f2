/*
 * Checks LogSettingsActivity, which edits whether debug logs are written, their maximum size and
 * how long they are kept, and also clears them. The test class is its own LogFilesDeletedListener
 * and passes itself to QnapLogManager.cleanAllLogFiles before each test. Helpers write sized,
 * backdated files into the app's logs folder and read raw preferences through SharedPrefManager.
 * With them the tests show that settings are applied and old files are removed when the screen
 * pauses, and that a bad time is refused. They also show that clearing removes the files and all
 * ConnectionLogs rows but one.
 */
package com.zendavel.qvpn.settings.log;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.debugtools.LogFilesDeletedListener;
import com.zendavel.qvpn.debugtools.QnapLogManager;
import com.zendavel.storage.database.tables.ConnectionLogs;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogSettingsActivityTest implements LogFilesDeletedListener {

    /**
     * Left empty: the tests check the files and rows directly instead of the deletion result.
     */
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

    /**
     * The folder the tests write into and measure, under the app's files folder.
     */
    private static File logDir() {
        return new File(BaseApplication.mContext.getFilesDir(), "logs");
    }

    /**
     * Writes kb kilobytes of zeros, then moves the modified time back by whole days; for example,
     * 10 days is 864,000,000 ms. ageInDays is a long, so the product is computed as a long.
     */
    private static File logFile(String name, int kb, long ageInDays) throws IOException {
        logDir().mkdirs();
        File file = new File(logDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[kb * 1024]);
        }
        file.setLastModified(System.currentTimeMillis() - ageInDays * 24 * 60 * 60 * 1000);
        return file;
    }

    /**
     * Sums the sizes of all files in the logs folder; listFiles returns null when the folder is
     * missing, so the folder must already exist.
     */
    private static long logBytes() {
        long total = 0;
        for (File file : logDir().listFiles()) {
            total += file.length();
        }
        return total;
    }

    /**
     * Reads a preference by key with a null default; the generic return lets each assertion
     * compare it with a Boolean or an Integer.
     */
    private static <T> T pref(String key) {
        return SharedPrefManager.getPreferenceValue(BaseApplication.mContext, key, null);
    }

    @Test
    public void sizeTimeAndEnableAreAppliedOnPauseAndABadTimeIsRefused() throws IOException {
        // Starts from logging on, the default size and 30 days, so each change the screen makes
        // shows in the preferences.
        QnapLogManager.setEnableDebugLoggingInFile(true);
        QnapLogManager.setMaxSizeAndCleanOldFiles(LogSizeEnum.getDefaultValue().getSizeInKbs());
        QnapLogManager.setTimeAndCleanOldFiles(30);
        // Cleaning by size drops the oldest name first; cleaning by age drops the 10-day-old file.
        File large = logFile("qvpn_20200101_000000.log", 45, 0);
        File old = logFile("qvpn_20200102_000000.log", 1, 10);
        ActivityController<LogSettingsActivity> controller = Robolectric.buildActivity(LogSettingsActivity.class,
                LogSettingsActivity.createIntent(BaseApplication.mContext)).setup();
        LogSettingsActivity screen = controller.get();
        EditText time = (EditText) screen.findViewById(R.id.et_log_time);

        // Tapping the switch turns logging off.
        screen.findViewById(R.id.s_enable_logs).performClick();
        ((Spinner) screen.findViewById(R.id.spn_max_log_size)).setSelection(LogSizeEnum.SIZE_50KB.getLogSizePosition());
        time.setText("7");
        // Lets 100 ms of queued main-looper work, such as text-change handling, run before the
        // pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pausing is when the screen saves the settings and cleans files; the assertions below
        // read the results.
        controller.pause();

        assertEquals(Boolean.FALSE, pref("PREFERENCE_DEBUG_LOGS_ENABLE"));
        assertEquals(Integer.valueOf(0), pref("PREFERENCE_DEBUG_LOGS_SIZE"));
        assertEquals(Integer.valueOf(7), pref("PREFERENCE_DEBUG_LOGS_TIME"));
        assertFalse("over the 50 KB limit", large.exists());
        assertFalse("older than 7 days", old.exists());
        // With logging disabled, QnapLog.e must not add a single byte to the log files.
        long bytes = logBytes();
        QnapLog.e("not written while disabled");
        assertEquals(bytes, logBytes());

        // After resuming, 400 gets a field error, and the next pause keeps the stored 7.
        controller.resume();
        time.setText("400");
        assertNotNull(time.getError());
        controller.pause();
        assertEquals(Integer.valueOf(7), pref("PREFERENCE_DEBUG_LOGS_TIME"));
    }

    @Test
    public void clearAllEmptiesTheLogFilesAndTheDebugRows() throws IOException {
        // Sets up one log file and, through QnapLog.q, one ConnectionLogs row for the clear to
        // remove.
        File file = logFile("qvpn_20200101_000000.log", 1, 0);
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_39_NAS_ADDED, "office");
        LogSettingsActivity screen = Robolectric.buildActivity(LogSettingsActivity.class,
                LogSettingsActivity.createIntent(BaseApplication.mContext)).setup().get();

        // Taps clear, confirms the dialog's positive button, then lets the queued work finish.
        screen.findViewById(R.id.btn_clear_all_logs).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        RealmResults<ConnectionLogs> rows = Realm.getDefaultInstance().where(ConnectionLogs.class).findAll();
        // Clearing writes one new row of its own, whose status is the debuglog_clear_logs text.
        assertEquals("only the row telling of the clearing", 1, rows.size());
        assertEquals(screen.getString(R.string.debuglog_clear_logs), rows.get(0).getStatus());
        // The dialog shown last carries the success message.
        assertEquals(screen.getString(R.string.msg_logs_clear_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
