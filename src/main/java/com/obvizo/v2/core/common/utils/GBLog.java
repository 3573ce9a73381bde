package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public final class GBLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * A message that is logged whatever the log level.
     */
    public static void important(String tag, String msg) {
        Log.w(tag, msg);
    }
}
