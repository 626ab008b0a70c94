/*
 * Keeps the notice library's longs and booleans in one private SharedPreferences file. The file is
 * fetched anew on every call through the context NoticeContextHolder holds, so that holder needs a
 * context before any method here runs.
 */
package jp.quatenex.common.android.notice.pref;

import android.content.Context;
import android.content.SharedPreferences;

import jp.quatenex.common.android.notice.NoticeContextHolder;

/**
 * The library's own preferences file (notice revision, server clock, white list, board read times).
 */
public class PreferenceUtil {
    private static SharedPreferences prefs() {
        return NoticeContextHolder.getContext().getSharedPreferences("linenotice_pref", Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // apply() updates the in-memory map at once and writes the file in the background, so a
        // read right after already sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
