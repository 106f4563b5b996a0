/*
 * Process-wide facade that the game calls: init wires the imp notifiers into QuickSDK and starts
 * the channel, and login, pay, setGameRoleInfo and exit forward to the same QuickSDK instance. The
 * game's own notifiers are only held here; the manager classes fetch them through the getters when
 * a channel result comes back, as InitManager.continueInit does. Set the game's notifiers before
 * init, since InitManager drops a result when it finds no notifier. pay also files the order in
 * OrderManager so it can be found again by its cpOrderID.
 */
package com.melmelia.sdk;

import android.app.Activity;

import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.imp.ExitNotifierImp;
import com.melmelia.sdk.imp.InitNotifierImp;
import com.melmelia.sdk.imp.LoginNotifierImp;
import com.melmelia.sdk.imp.LogoutNotifierImp;
import com.melmelia.sdk.imp.PayNotifierImp;
import com.melmelia.sdk.imp.SwitchAccountNotifierImp;
import com.melmelia.sdk.manager.OrderManager;
import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;
import com.quicksdk.QuickSDK;

/**
 * The game's entry to the SDK: it keeps the game's notifiers and drives the channel, whose results
 * come back through the imp notifiers.
 */
public class SuperSYSDK {
    /**
     * Built when the class loads; every caller shares this one instance and its notifiers.
     */
    private static final SuperSYSDK instance = new SuperSYSDK();
    private boolean isLandScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static SuperSYSDK getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public void init(Activity activity, String productCode, String productKey) {
        // The imp notifiers are registered before QuickSDK.init is called, so a result the channel
        // reports during init already has a receiver. Each call to init replaces them with new
        // objects.
        QuickSDK.getInstance().setInitNotifier(new InitNotifierImp())
                .setLoginNotifier(new LoginNotifierImp())
                .setLogoutNotifier(new LogoutNotifierImp())
                .setSwitchAccountNotifier(new SwitchAccountNotifierImp())
                .setPayNotifier(new PayNotifierImp())
                .setExitNotifier(new ExitNotifierImp());
        QuickSDK.getInstance().init(activity, productCode, productKey);
    }

    public void login(Activity activity) {
        QuickSDK.getInstance().login(activity);
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        // The order is stored before the channel call, so it is on record when its result arrives.
        // An order whose cpOrderID is already stored replaces the earlier one, and only cpOrderID
        // and extrasParams go to the channel.
        OrderManager.getInstance().addOrder(orderInfo);
        QuickSDK.getInstance().pay(activity, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
    }

    /**
     * The role id and name go both to SDKManager and to the channel; this method does not pass on
     * isCreateRole or the other GameRoleInfo fields.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        SDKManager.getInstance().setRoleID(gameRoleInfo.getGameRoleID());
        SDKManager.getInstance().setRoleName(gameRoleInfo.getGameRoleName());
        QuickSDK.getInstance().setRole(gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName());
    }

    public boolean isShowExitDialog() {
        return QuickSDK.getInstance().isShowExitDialog();
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exit(activity);
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * Each setter returns this, so the game can chain them before init.
     */
    public SuperSYSDK setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public SuperSYSDK setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public SuperSYSDK setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return this;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public SuperSYSDK setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
        return this;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public SuperSYSDK setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SuperSYSDK setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }
}
