/*
 * Records the channel SDK's init outcome in the InitManager singleton, then calls reportInit and
 * continueInit, in that order, for both success and failure.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.notifier.InitNotifier;
import com.melmelia.sdk.log.LogUtil;
import com.melmelia.sdk.manager.InitManager;

public class InitNotifierImp implements InitNotifier {
    public static String TAG = "SuperSYSDK";

    @Override
    public void onSuccess() {
        LogUtil.info();

        InitManager.getInstance().setInitSuccess(true);

        InitManager.getInstance().reportInit();

        InitManager.getInstance().continueInit();
    }

    @Override
    public void onFailed(String error, String msg) {
        LogUtil.error();

        InitManager.getInstance().setInitSuccess(false);
        // The error code and message are stored only on failure, so a later success leaves any
        // earlier values in place.
        InitManager.getInstance().setErrorCode(error);
        InitManager.getInstance().setErrorMsg(msg);

        InitManager.getInstance().reportInit();

        InitManager.getInstance().continueInit();
    }
}
