/*
 * Reads the saved debug-log settings (enabled flag, size position and retention time) through
 * SharedPrefManager, passing a default for each key. The size is kept as a spinner position and
 * turned into kilobytes through LogSizeEnum.
 */
package com.zendavel.qvpn.settings.log;

import android.content.Context;

import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class DebugLogSharedPrefUtility {
    /****
     * DEFAULT_TIME is the default log time
     */
    private static final int DEFAULT_TIME = 30;

    public static LogSizeEnum getDefaultLogSizeValue() {
        return LogSizeEnum.getDefaultValue();
    }

    /**
     * Returns the last saved Log Size Position
     */
    public static int getLastSavedLogSizePos(Context context) {
        return SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DEBUG_LOGS_SIZE",
                getDefaultLogSizeValue().getLogSizePosition());
    }

    /**
     * Returns the last saved Log Size(in kbs)
     */
    public static double getLastSavedLogSize(Context context) {
        // The size is stored as a position, not as kilobytes. For example, a stored 3 gives
        // 1024.0, and a position that matches no constant gives the 500.0 default.
        int pos = SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DEBUG_LOGS_SIZE",
                getDefaultLogSizeValue().getLogSizePosition());

        return LogSizeEnum.getSizeFromPosition(pos);
    }

    public static int getLastSavedLogTime(Context context) {
        // The default of 30 lies inside the 7 to 365 range that LogSettingsActivity accepts.
        return SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DEBUG_LOGS_TIME", DEFAULT_TIME);
    }

    public static boolean getLastSavedLogEnabled(Context context) {
        return SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DEBUG_LOGS_ENABLE", DefaultConnectionSettings.getDefaultEnableLogsValue());
    }
}
