package com.melmelia.sdk.p.util;

import android.util.Log;

/**
 * All logs go under the tag SYSWPay; error writes a null message as "null".
 */
public class LogUtils {
    private static final String TAG = "SYSWPay";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
