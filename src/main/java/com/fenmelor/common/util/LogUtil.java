package com.fenmelor.common.util;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        // Callers pass Throwable.getMessage(), which may be null; Log rejects a null message.
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * String.valueOf turns a null message into the text null, as in e.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
