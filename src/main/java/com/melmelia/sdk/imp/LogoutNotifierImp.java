/*
 * Handles channel logout. On success it blanks the stored session and role values in SDKManager,
 * then tells the game's logout notifier. Failures are only forwarded.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.LogoutNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.log.LogUtil;

public class LogoutNotifierImp implements LogoutNotifier {
    public static String TAG = "SuperSYSDK";

    @Override
    public void onSuccess() {
        LogUtil.info();
        SDKManager instance = SDKManager.getInstance();
        // These are set to empty strings, not null. The channel uid and user name saved at login
        // are left untouched.
        instance.setUid("");
        instance.setToken("");
        instance.setRoleID("");
        instance.setRoleName("");

        if (SuperSYSDK.getInstance().getLogoutNotifier() != null) {
            SuperSYSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    @Override
    public void onFailed(String error, String msg) {
        LogUtil.error();
        if (SuperSYSDK.getInstance().getLogoutNotifier() != null) {
            SuperSYSDK.getInstance().getLogoutNotifier().onFailed(error, msg);
        }
    }
}
