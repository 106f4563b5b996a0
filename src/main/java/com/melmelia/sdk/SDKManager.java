/*
 * Holds one process-wide record of the signed-in account and the current role, and forwards the
 * host activity's lifecycle events to QuickSDK. LoginManager.login writes uid and token here, and
 * SuperSYSDK.setGameRoleInfo writes the role id and name. Every field is null until its writer has
 * run, and a later write replaces the earlier value.
 */
package com.melmelia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.QuickSDK;

/**
 * The signed-in account and role, and the host's lifecycle handed on to the channel.
 */
public class SDKManager {
    /**
     * Created when the class loads, so getInstance always returns this one object and never null.
     */
    private static final SDKManager instance = new SDKManager();
    private String channelUid;
    private String channelUserName;
    /**
     * The SDK's own account id, built from the channel type, "_" and the channel uid; for example,
     * channel 3 with uid "abc" gives "3_abc".
     */
    private String uid;
    private String token;
    private String roleID;
    private String roleName;

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * Each lifecycle method passes only the event name to QuickSDK. The activity, intent, request
     * code and result arguments are not handed on, so the host must call each method from the
     * matching Activity callback.
     */
    public void onCreate(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onCreate");
    }

    public void onStart(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onStart");
    }

    public void onRestart(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onRestart");
    }

    public void onResume(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onResume");
    }

    public void onPause(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onPause");
    }

    public void onStop(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onStop");
    }

    public void onDestroy(Activity activity) {
        QuickSDK.getInstance().onLifecycle("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        QuickSDK.getInstance().onLifecycle("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QuickSDK.getInstance().onLifecycle("onActivityResult");
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
