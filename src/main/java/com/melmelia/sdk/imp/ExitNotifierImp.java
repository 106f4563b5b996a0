/*
 * Passes the channel SDK's exit results on to whichever exit notifier SuperSYSDK holds at that
 * moment, after logging each one. If none is registered, the result is dropped.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.ExitNotifier;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.log.LogUtil;

public class ExitNotifierImp implements ExitNotifier {
    public static String TAG = "SuperSYSDK";
    @Override
    public void onSuccess() {
        LogUtil.info();
        if (SuperSYSDK.getInstance().getExitNotifier() != null) {
            SuperSYSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    @Override
    public void onFailed(String error, String msg) {
        LogUtil.error();
        if (SuperSYSDK.getInstance().getExitNotifier() != null) {
            SuperSYSDK.getInstance().getExitNotifier().onFailed(error, msg);
        }
    }
}
