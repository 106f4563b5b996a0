/*
 * The channel side stores the init outcome through the setters; reportInit then logs it, and
 * continueInit passes it to the game's InitNotifier. The fields start as false and null, so a
 * continueInit before any setter reports failure with a null code and message.
 */
package com.melmelia.sdk.manager;

import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.log.LogUtil;
import com.melmelia.sdk.notifier.InitNotifier;

/**
 * Keeps the channel's init outcome and hands it to the game's init notifier.
 */
public class InitManager {
    private static final InitManager instance = new InitManager();
    private boolean initSuccess;
    private String errorCode;
    private String errorMsg;

    public static InitManager getInstance() {
        return instance;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void reportInit() {
        if (initSuccess) {
            LogUtil.info();
        } else {
            LogUtil.error();
        }
    }

    public void continueInit() {
        InitNotifier notifier = SuperSYSDK.getInstance().getInitNotifier();
        // With no game notifier yet, the outcome stays stored and nothing is reported.
        if (notifier == null) {
            return;
        }
        if (initSuccess) {
            notifier.onSuccess();
        } else {
            notifier.onFailed(errorCode, errorMsg);
        }
    }
}
