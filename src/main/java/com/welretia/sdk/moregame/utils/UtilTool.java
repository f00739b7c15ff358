/*
 * Thin helpers over private SharedPreferences files: each call reopens the named file, then reads,
 * writes or wipes string entries. Writes use apply, so they return at once and reach disk later,
 * while a read made right after still sees the new value in memory.
 */
package com.welretia.sdk.moregame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the SharedPreferences file of the given name.
 */
public class UtilTool {

    private static SharedPreferences preferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, null when none is stored.
     */
    public static String getPreferences(Context context, String file, String key) {
        return preferences(context, file).getString(key, null);
    }

    public static void putPreferences(Context context, String file, String key, String value) {
        preferences(context, file).edit().putString(key, value).apply();
    }

    public static void clearPreferences(Context context, String file) {
        preferences(context, file).edit().clear().apply();
    }
}
