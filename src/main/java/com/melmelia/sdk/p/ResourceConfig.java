/*
 * Fixed names behind getters. PermissionUtil.hasResourceApk joins getApkName() to the files folder
 * with "/" to test whether the apk is present.
 */
package com.melmelia.sdk.p;

/**
 * Where the pay dialog's resource apk lies under the app's files folder, and its package.
 */
public class ResourceConfig {
    private static final String APK_NAME = "sysw_pay_res.apk";
    private static final String DEX_DIR_NAME = "dex";
    private static final String PACKAGE_NAME = "com.melmelia.sdk.p.res";

    public static String getApkName() {
        return APK_NAME;
    }

    public static String getDexDirName() {
        return DEX_DIR_NAME;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}
