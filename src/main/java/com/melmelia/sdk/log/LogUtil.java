/*
 * info and error log the same caller text at different levels. caller must be called directly from
 * them, since it reads a fixed stack depth.
 */
package com.melmelia.sdk.log;

import android.util.Log;

/**
 * Logs which SDK method ran: the calling class and method, with no message of their own.
 */
public class LogUtil {
    public static final String TAG = "SuperSYSDK";

    public static void info() {
        Log.i(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        // 0 is caller(), 1 is info() or error(), 2 is the method that logs
        StackTraceElement element = new Throwable().getStackTrace()[2];
        return element.getClassName() + "." + element.getMethodName();
    }
}
