package com.radish.framelibrary.utils;

import android.util.Log;

/** Stand-in for the radish framelibrary (not served by any registry): logging to android.util.Log. */
public class LogUtils {

    private static final String TAG = "radish";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
