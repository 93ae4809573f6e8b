/*
 * Reads and writes single booleans and strings in the private "norvira_sp" preferences file. Each
 * call fetches the file again by its name.
 */
package com.seltazo.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's own SharedPreferences.
 */
public class SPUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("norvira_sp", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background. A read straight after it sees the new value from
        // memory, but a crash right away can lose the write.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
