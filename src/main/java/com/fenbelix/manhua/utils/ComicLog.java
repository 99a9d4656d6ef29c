/*
 * Sends every message at error level, under tag "ComicLog" unless another tag is given.
 */
package com.fenbelix.manhua.utils;

import android.util.Log;

public class ComicLog {
    private static final String TAG = "ComicLog";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
