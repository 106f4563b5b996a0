/*
 * Stand-in for the channel SDK (sign-in and billing), which cannot be had here. It signs the
 * device's guest account in, answers every payment unpaid unless a test's own call sets it to pay,
 * has no exit dialog of its own, and keeps the role and lifecycle calls it is handed.
 */
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean initialized;
    private boolean paying;
    private String roleId;
    private String roleName;
    private final List<String> lifecycle = new ArrayList<>();

    public static QuickSDK getInstance() {
        return instance;
    }

    public QuickSDK setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public void init(Activity activity, String productCode, String productKey) {
        initialized = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        if (initialized) {
            initNotifier.onSuccess();
        } else {
            initNotifier.onFailed("1", "productCode and productKey are required");
        }
    }

    public void login(Activity activity) {
        if (!initialized) {
            loginNotifier.onFailed("2", "not initialized");
            return;
        }
        // This stub shows no sign-in page and signs the device guest in at once, where the channel
        // SDK shows its own sign-in screen.
        loginNotifier.onSuccess(guest(activity));
    }

    /** What the channel's account page does when the player logs out there. */
    public void logout() {
        logoutNotifier.onSuccess();
    }

    /** What the channel's account page does when the player signs in again there. */
    public void switchAccount(Activity activity) {
        switchAccountNotifier.onSuccess(guest(activity));
    }

    public void pay(Activity activity, String cpOrderID, String extrasParams) {
        if (paying) {
            // Answers at once with no payment page, where the channel SDK first shows its own
            // billing screen.
            payNotifier.onSuccess("qk" + UUID.randomUUID(), cpOrderID, extrasParams);
        } else {
            payNotifier.onFailed(cpOrderID, "3", "unpaid");
        }
    }

    /** Only a test's own call sets this; by default every payment answers unpaid. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public void exit(Activity activity) {
        exitNotifier.onSuccess();
    }

    public void setRole(String roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void onLifecycle(String event) {
        lifecycle.add(event);
    }

    public List<String> getLifecycle() {
        return lifecycle;
    }

    private UserInfo guest(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UserInfo("guest_" + deviceId, UUID.randomUUID().toString(), "guest");
    }
}
