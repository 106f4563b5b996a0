package com.melmelia.sdk.common;

import android.text.TextUtils;

/**
 * Null and zero-length strings both count as empty.
 */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
