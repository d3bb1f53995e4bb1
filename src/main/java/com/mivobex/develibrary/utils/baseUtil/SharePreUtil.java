/*
 * Static helpers that read and write typed values in one private SharedPreferences file. The
 * preferences object is fetched from the first Context passed to any method and cached in a static
 * field, so later Context arguments are ignored.
 */
package com.mivobex.develibrary.utils.baseUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    private static SharedPreferences preferences;
    private static final String SAVE_NAME = "SharedPre_Cache";

    public SharePreUtil() {
    }

    public static void setString(Context context, String key, String value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread; its boolean success result is
        // not returned to the caller.
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        // Missing keys return defaults: an empty string here, false for booleans, -1 for ints and
        // 0 for longs, so a stored default cannot be told apart from an absent key.
        return preferences.getString(key, "");

    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        // Reading a key that was stored with another type throws ClassCastException.
        return preferences.getBoolean(key, false);
    }

    public static void setInt(Context context, String key, int value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public static void setLong(Context context, String key, long value) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        if (preferences == null)
            preferences = context.getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0l);
    }

}
