package com.zendavel.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default SharedPreferences.
 */
public final class SharedPrefManager {

    private SharedPrefManager() {
    }

    /**
     * The stored value, or defValue when the key has none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPreferenceValue(Context context, String key, T defValue) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under key.
     */
    public static <T> void setPreferenceValue(Context context, String key, T value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
