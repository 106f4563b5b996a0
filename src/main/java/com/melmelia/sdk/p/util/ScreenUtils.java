package com.melmelia.sdk.p.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Each instance reads the given context's Resources. dp2px rounds to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28 px. getStatusBarHeight looks up the platform
 * status_bar_height dimen and returns 0 when it is absent. Screen width and height follow the
 * current display metrics.
 */
public class ScreenUtils {
    private final Resources resources;

    private ScreenUtils(Context context) {
        resources = context.getResources();
    }

    public static ScreenUtils getInstance(Context context) {
        return new ScreenUtils(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int dp2px(float dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public int getStatusBarHeight() {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public int getScreenHeight() {
        return resources.getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return resources.getDisplayMetrics().widthPixels;
    }
}
