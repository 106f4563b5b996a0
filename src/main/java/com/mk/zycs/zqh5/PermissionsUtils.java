/*
 * Keeps one shared instance that remembers the last caller's IPermissionsResult. chekPermissions
 * narrows the given permissions to those not yet granted. It then either reports success at once
 * or asks the system with request code 100. The activity must forward its
 * onRequestPermissionsResult here, or the answer for that request never reaches the callback.
 */
package com.mk.zycs.zqh5;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet and reports the outcome to the caller's
 * IPermissionsResult.
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    /**
     * Each chekPermissions call overwrites this, so when two requests overlap only the latest
     * caller hears back.
     */
    private IPermissionsResult mPermissionsResult;

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other request codes are left to whoever asked for them.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // One denial is enough to report forbitPermissons. An empty grantResults array skips the
        // loop and reports passPermissons.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mPermissionsResult.forbitPermissons();
                return;
            }
        }
        mPermissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
