package com.zendavel.qvpn.debugtools;

import android.content.Context;
import android.util.Log;

import com.zendavel.storage.database.tables.ConnectionLogs;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.Realm;

import java.util.Arrays;

/**
 * App logging: every line goes to logcat under one tag and, while debug logging in file is on
 * (see {@link QnapLogManager}), to the current debug log file. {@link #q} also records the event
 * as a ConnectionLogs row.
 */
public final class QnapLog {

    /** Closes a multi-line block, such as one API request and its response. */
    public static final String LOG_BLOCK_FINISH = "--------------------------------------------------";

    private static final String TAG = "QVPN";
    private static final int NO_ID = -1;

    private QnapLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        QnapLogManager.writeToFile("D", msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        QnapLogManager.writeToFile("I", msg);
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
        QnapLogManager.writeToFile("V", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        QnapLogManager.writeToFile("E", msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
        QnapLogManager.writeToFile("E", Log.getStackTraceString(t));
    }

    /**
     * Records an event that belongs to no NAS connection (nasEntryId and sessionId -1).
     */
    public static void q(Context context, DebugLogMessagesEnum message, String... args) {
        q(context, message, NO_ID, NO_ID, args);
    }

    /**
     * Records an event as a ConnectionLogs row: status = the formatted message, the time, the NAS
     * and session, the NAS name (from the first argument when the message starts with it, else from
     * the NAS entry), and for a known NAS its address (server), port, VPN type (type) and the
     * client IP (ipAddr).
     */
    public static void q(Context context, DebugLogMessagesEnum message, int nasId, int sessionId, String... args) {
        String status = format(context, message, args);
        i(message.name() + ": " + status);

        ConnectionLogs row = new ConnectionLogs();
        row.setNasEntryId(nasId);
        row.setSessionId(sessionId);
        row.setTimeOfConnection(System.currentTimeMillis());
        row.setStatus(status);
        row.setDebugLogId(message.getDebugLogId());
        row.setType(NO_ID);
        boolean dontSave = DefaultConnectionSettings.getDefaultDontSaveConnectionLogsSettings();
        if (context != null) {
            dontSave = SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DONT_SAVE_LOGS", dontSave);
        }
        row.setSaveConnectionLogs(!dontSave);

        Realm realm = Realm.getDefaultInstance();
        try {
        NasEntry nasEntry = nasId < 0 ? null : realm.where(NasEntry.class).equalTo("id", nasId).findFirst();
        if (nasEntry != null) {
            row.setNasName(nasEntry.getName());
            row.setServer(nasEntry.getIpAddress());
            row.setPort(nasEntry.getPort());
            row.setIpAddr(QnapLogUtils.getClientIP(context));
            if (nasEntry.getNasEntryType() != null) {
                row.setType(nasEntry.getNasEntryType().getVpnType());
            }
        }
        if (message.isFirstArgNasName() && args.length > 0) {
            row.setNasName(args[0]);
        }

        realm.beginTransaction();
        realm.insert(row);
        realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Falls back to the constant name and the raw arguments when the message cannot be formatted.
     */
    private static String format(Context context, DebugLogMessagesEnum message, String[] args) {
        try {
            return context.getString(message.getMessageResId(), (Object[]) args);
        } catch (RuntimeException e) {
            return message.name() + " " + Arrays.toString(args);
        }
    }
}
