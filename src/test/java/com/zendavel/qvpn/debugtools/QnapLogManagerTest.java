/*
 * Tests, under Robolectric, that the log manager writes a file log only while debug logging is on,
 * removes log files by age and by total size, and reports through the listener when it deletes all
 * of them. The test class is its own LogFilesDeletedListener, so the deletion result lands in
 * mIsDeleted. Each test starts from an empty log folder.
 */
package com.zendavel.qvpn.debugtools;

import com.zendavel.qvpn.core.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QnapLogManagerTest implements LogFilesDeletedListener {

    /**
     * Set to true only by the success callback. The error callback and the per-test reset set it
     * to false.
     */
    private boolean mIsDeleted;

    @Override
    public void logFilesDeletionSuccess() {
        mIsDeleted = true;
    }

    @Override
    public void logFilesDeletionError() {
        mIsDeleted = false;
    }

    @Before
    public void startWithNoLogFiles() {
        QnapLogManager.cleanAllLogFiles(this);
        // Reset after the cleanup, so a true value in a test can only come from that test's own
        // cleanAllLogFiles call.
        mIsDeleted = false;
    }

    private static File logDir() {
        return new File(BaseApplication.mContext.getFilesDir(), "logs");
    }

    private static long logBytes() {
        long total = 0;
        // listFiles gives null when the logs folder does not exist yet. That case counts as zero
        // bytes, not a failure.
        File[] files = logDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            total += file.isFile() ? file.length() : 0;
        }
        return total;
    }

    /**
     * Creates a file of kb × 1024 zero bytes and backdates it by whole days. For example, 60 gives
     * 61,440 bytes.
     */
    private static File oldLogFile(String name, int kb, long ageInDays) throws IOException {
        logDir().mkdirs();
        File file = new File(logDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[kb * 1024]);
        }
        // ageInDays is a long, so the product stays long. 40 days is 3,456,000,000 ms, which would
        // overflow an int.
        file.setLastModified(System.currentTimeMillis() - ageInDays * 24 * 60 * 60 * 1000);
        return file;
    }

    @Test
    public void writesTheDebugLogOnlyWhileEnabled() {
        // This relies on the @Before cleanup: any byte found here would have come from the
        // disabled info call.
        QnapLogManager.setEnableDebugLoggingInFile(false);
        QnapLog.i("not written");
        assertEquals(0, logBytes());
        QnapLogManager.setEnableDebugLoggingInFile(true);
        QnapLog.e("written");
        assertTrue(logBytes() > 0);
    }

    @Test
    public void cleansFilesPastTheAgeAndSizeLimits() throws IOException {
        File old = oldLogFile("qvpn_20200101_000000.log", 1, 40);
        File recent = oldLogFile("qvpn_20200102_000000.log", 1, 1);
        // With a 30-day limit, the 40-day-old file must go and the 1-day-old file must stay.
        QnapLogManager.setTimeAndCleanOldFiles(30);
        assertFalse(old.exists());
        assertTrue(recent.exists());

        File newer = oldLogFile("qvpn_20200103_000000.log", 60, 0);
        // The remaining files are 1 KB and 60 KB. Under a limit of 50 the test expects both to be
        // removed, not only the larger one.
        QnapLogManager.setMaxSizeAndCleanOldFiles(50);
        assertFalse(recent.exists());
        assertFalse(newer.exists());
    }

    @Test
    public void clearingRemovesEveryLogFile() throws IOException {
        oldLogFile("qvpn_20200101_000000.log", 1, 0);
        QnapLogManager.cleanAllLogFiles(this);
        assertTrue(mIsDeleted);
        assertEquals(0, logBytes());
    }
}
