/*
 * Bridges the channel SDK's login callbacks into this SDK. On success it stores the channel user's
 * id and name in SDKManager. It then passes the channel type, uid, token and name to
 * LoginManager.login, along with the game's login notifier. Cancel and failure go straight to that
 * notifier when one is set.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.log.LogUtil;
import com.melmelia.sdk.manager.LoginManager;

public class LoginNotifierImp implements LoginNotifier {
    public static String TAG = "SuperSYSDK";
    @Override
    public void onSuccess(UserInfo info) {
        // A null UserInfo is ignored entirely, so neither LoginManager nor the game's notifier
        // hears about this login.
        if (info != null) {
            // the messages are built but never printed
            LogUtil.info();
            new StringBuilder("channelType: ").append(Extend.getInstance().getChannelType());
            LogUtil.info();
            new StringBuilder("uid: ").append(info.getUID());
            LogUtil.info();
            new StringBuilder("token: ").append(info.getToken());
            LogUtil.info();

            // The channel identity is saved before the login call, so it is already in SDKManager
            // while LoginManager runs.
            SDKManager.getInstance().setChannelUid(info.getUID());
            SDKManager.getInstance().setChannelUserName(info.getUserName());
            // The game's notifier is handed to LoginManager here rather than called directly.
            LoginManager.getInstance().login(Extend.getInstance().getChannelType()
                    , info.getUID()
                    , info.getToken()
                    , info.getUserName()
                    , SuperSYSDK.getInstance().getLoginNotifier());
        }
    }

    @Override
    public void onCancel() {
        LogUtil.error();
        if (SuperSYSDK.getInstance().getLoginNotifier() != null) {
            SuperSYSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    @Override
    public void onFailed(String error, String msg) {
        LogUtil.error();
        if (SuperSYSDK.getInstance().getLoginNotifier() != null) {
            SuperSYSDK.getInstance().getLoginNotifier().onFailed(error, msg);
        }
    }
}
