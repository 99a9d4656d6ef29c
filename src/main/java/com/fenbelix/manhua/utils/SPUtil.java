/*
 * Reads and writes strings in the "comic_data" preference file through the application context;
 * MainActivity stores the banner JSON here under "banner_info".
 */
package com.fenbelix.manhua.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbelix.manhua.ui.ComicApplication;

public class SPUtil {
    private static final String FILE_NAME = "comic_data";

    private static SharedPreferences sp() {
        return ComicApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void put(String key, String value) {
        // apply() saves in the background.
        sp().edit().putString(key, value).apply();
    }
}
