package com.melmelia.sdk.p.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.melmelia.sdk.p.ResourceConfig;

import java.io.File;

/**
 * requestPermissions tags the request with REQUEST_CODE so that the answer can be matched.
 * hasResourceApk looks for the apk directly in getFilesDir(), not in the dex folder, and
 * fileExists is also true for a folder.
 */
public class PermissionUtil {
    /** The request code that SYSWPay.onRequestPermissionsResult answers. */
    public static final int REQUEST_CODE = 2003;

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static boolean hasResourceApk(Context context) {
        return fileExists(context.getFilesDir().getAbsolutePath() + "/" + ResourceConfig.getApkName());
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
