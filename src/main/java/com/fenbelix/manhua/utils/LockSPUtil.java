/*
 * Wraps the "lock_data" preference file, opened from the application context on each call; put
 * stores Booleans as booleans and any other value as its string form.
 */
package com.fenbelix.manhua.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbelix.manhua.ui.ComicApplication;

/**
 * Preferences of the app lock: the first-run flag and the lock password.
 */
public class LockSPUtil {
    private static final String FILE_NAME = "lock_data";

    private static SharedPreferences sp() {
        return ComicApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * A null value is stored as the text "null", since String.valueOf returns that for a null
     * object.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes in the background, but a read that follows already sees the new value.
        editor.apply();
    }
}
