/*
 * Stores the SDK uid and the channel token in SDKManager, then reports success to notifier, which
 * must not be null. For example, channelType 2 with uid "abc" gives "2_abc", and a null uid gives
 * "2_null".
 */
package com.melmelia.sdk.manager;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.notifier.LoginNotifier;

/**
 * Turns a channel login into the SDK's own account: its uid names the channel, so accounts of
 * different channels stay apart.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void login(int channelType, String uid, String token, String userName, LoginNotifier notifier) {
        String sdkUid = channelType + "_" + uid;
        SDKManager.getInstance().setUid(sdkUid);
        SDKManager.getInstance().setToken(token);
        notifier.onSuccess(sdkUid, token);
    }
}
