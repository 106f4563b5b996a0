/*
 * Treats an account switch in the channel SDK like a fresh login. The new channel uid and name go
 * into SDKManager, and the credentials go through LoginManager.login. Results are routed to the
 * game's switch-account notifier instead of its login notifier.
 */
package com.melmelia.sdk.imp;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.log.LogUtil;
import com.melmelia.sdk.manager.LoginManager;

public class SwitchAccountNotifierImp implements SwitchAccountNotifier {
    public static String TAG = "SuperSYSDK";
    @Override
    public void onSuccess(UserInfo info) {
        // A null UserInfo is dropped, with no callback to the game.
        if (info != null) {
            // the messages are built but never printed
            LogUtil.info();
            new StringBuilder("channelType: ").append(Extend.getInstance().getChannelType());
            LogUtil.info();
            new StringBuilder("uid: ").append(info.getUID());
            LogUtil.info();
            new StringBuilder("token: ").append(info.getToken());
            LogUtil.info();

            SDKManager.getInstance().setChannelUid(info.getUID());
            SDKManager.getInstance().setChannelUserName(info.getUserName());
            // The switch-account notifier is handed to LoginManager, so this path never passes the
            // login notifier.
            LoginManager.getInstance().login(Extend.getInstance().getChannelType()
                    , info.getUID()
                    , info.getToken()
                    , info.getUserName()
                    , SuperSYSDK.getInstance().getSwitchAccountNotifier());
        }
    }

    @Override
    public void onCancel() {
        LogUtil.error();
        // Cancel and failure are forwarded only when a switch-account notifier is registered.
        if (SuperSYSDK.getInstance().getSwitchAccountNotifier() != null) {
            SuperSYSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    @Override
    public void onFailed(String error, String msg) {
        LogUtil.error();
        if (SuperSYSDK.getInstance().getSwitchAccountNotifier() != null) {
            SuperSYSDK.getInstance().getSwitchAccountNotifier().onFailed(error, msg);
        }
    }
}
