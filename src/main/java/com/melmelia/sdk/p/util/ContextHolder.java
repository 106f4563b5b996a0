package com.melmelia.sdk.p.util;

import android.content.Context;

/**
 * Keeps the application context of the context passed in, so no Activity is held; getContext
 * returns null before init.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
