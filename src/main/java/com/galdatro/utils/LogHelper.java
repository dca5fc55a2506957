package com.galdatro.utils;

import android.util.Log;

import com.galdatro.BuildConfig;

/**
 * Writes to the system log in debug builds of the library.
 */
public class LogHelper {

    private static final String TAG = "Dorfak";

    public static void d(Object message) {
        d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG)
            Log.d(tag, message);
    }

    public static void e(String message) {
        if (BuildConfig.DEBUG)
            Log.e(TAG, message);
    }
}
