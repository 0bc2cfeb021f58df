/*
 * Reads and writes int values in one private preferences file, and a missing key reads as 0.
 */
package com.neusoft.gopaydl.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values kept in SharedPreferences.
 */
public class AppGlobalHelper {
    private static final String PREF_NAME = "com.neusoft.gopaydl.global";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getSharePrefInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static void setSharePref(Context context, String key, int value) {
        // apply writes to disk in the background, but the new value can be read at once within
        // this process.
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
