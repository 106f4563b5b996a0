/*
 * Exercises MainActivity, the WebView host of the game page, under Robolectric. It covers startup
 * with and without permissions, the X5App bridge methods the page calls, and the channel's login,
 * pay, logout and switch notifications. It also covers lifecycle forwarding and the WebView's
 * clients. Tests call the bridge object directly and idle the main looper for the work it posts.
 * QuickSDK, SDKManager and OrderManager are singletons shared by all tests, so paying is switched
 * off after each test and the lifecycle list is cleared before it is checked.
 */
package com.mk.zycs.zqh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.imp.LoginNotifierImp;
import com.melmelia.sdk.manager.OrderManager;
import com.quicksdk.QuickSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Loaded once the SDK is initialised, and loaded again when the channel logs the player out.
     */
    private static final String GAME_URL = "https://pass.h5portal.example/pass4/master/pass/20208/index";
    /**
     * The permissions the activity asks for at start, in the order the denial test expects.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * What the page passes to pay. cpOrderID cp1 and extrasParams ex come back in the toasts and
     * the success log.
     */
    private static final String ORDER = "{serverID:'s1',serverName:'S1',gameRoleName:'hero',gameRoleID:'r1',"
            + "gameUserLevel:'1',vipLevel:'0',roleCreateTime:'0',gameBalance:'0',partyName:'p',cpOrderID:'cp1',"
            + "goodsName:'gem',count:1,amount:6,goodsID:'g1',goodsDesc:'d',extrasParams:'ex'}";
    /**
     * Role report from the page. roleId r9 and roleName hero must reach both SDKManager and
     * QuickSDK.
     */
    private static final String ROLE = "{server:'s1',serverName:'S1',roleName:'hero',roleId:'r9',level:'3',"
            + "vip:'1',balance:'0',createRoleTime:'0',power:'100'}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainActivity.JavaScriptInterface x5;

    @Before
    public void start() {
        // Fixes ANDROID_ID so the guest uid is 0_guest_device1 and getOnlyId returns device1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        // Granted before setup, so the activity skips its request and goes straight to init and
        // the page load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // The object the activity registered for the page under the name X5App.
        x5 = (MainActivity.JavaScriptInterface) shadowOf(activity.webview).getJavascriptInterface("X5App");
    }

    @After
    public void unpaid() {
        // The shared QuickSDK keeps this flag between tests, so a paying test would otherwise leak
        // into the next.
        QuickSDK.getInstance().setPaying(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String lastUrl() {
        return shadowOf(activity.webview).getLastLoadedUrl();
    }

    @Test
    public void startInitsTheSdkAndLoadsTheGame() {
        assertEquals("初始化成功", toast());
        assertEquals(GAME_URL, lastUrl());
        assertNotNull(x5);
        // The screen-on setting starts true, so the wake lock is held after startup.
        assertTrue(activity.powerlock.isHeld());
    }

    @Test
    public void startWaitsForPermissionsAndStopsWhenDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // One denial among three is enough for the activity to stop before it creates the WebView.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertNull(denied.webview);
    }

    @Test
    public void initFailureToasts() {
        // An empty product code fails init, and the activity's notifier toasts the failure.
        SuperSYSDK.getInstance().init(activity, "", "key");
        assertEquals("初始化失败", toast());
    }

    @Test
    public void logInCallsThePageBackAndHidesTheWelcomeCover() throws Exception {
        x5.logIn();
        idle();
        String prefix = "javascript:loginCallbackData(";
        assertTrue(lastUrl().startsWith(prefix));
        // The page is called back as javascript:loginCallbackData(json). Cutting the prefix and
        // the final parenthesis leaves the JSON to parse.
        JSONObject data = new JSONObject(lastUrl().substring(prefix.length(), lastUrl().length() - 1));
        // Channel type 0, an underscore, then the channel's account name guest_device1.
        assertEquals("0_guest_device1", data.getString("uid"));
        assertEquals(SDKManager.getInstance().getToken(), data.getString("token"));
        assertEquals(activity.temp_gamecn_device_imei, data.getString("temp_gamecn_device_imei"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.welcom).getVisibility());
    }

    @Test
    public void loginCancelAndFailureToast() {
        new LoginNotifierImp().onCancel();
        assertEquals("取消登录", toast());
        new LoginNotifierImp().onFailed("7", "denied");
        assertEquals("登录失败7", toast());
    }

    @Test
    public void unpaidOrderFailsAndStaysStored() {
        x5.pay(ORDER);
        idle();
        // QuickSDK answers unpaid by default, so the toast is 支付失败 followed by cpOrderID, and the
        // stored order is kept.
        assertEquals("支付失败cp1", toast());
        assertNotNull(OrderManager.getInstance().getOrderInfo("cp1"));
    }

    @Test
    public void paidOrderReachesTheGameWithTheChannelOrderIdAndIsRemoved() {
        QuickSDK.getInstance().setPaying(true);
        x5.pay(ORDER);
        idle();
        assertTrue(toast().startsWith("支付成功qk"));
        // The channel's order id follows the toast prefix, for example qk plus a random UUID, and
        // the log line must carry that same id.
        String sdkOrderID = toast().substring("支付成功".length());
        assertEquals("支付成功 sdkOrderID=" + sdkOrderID + "==cpOrderID==cp1==extrasParams==ex",
                ShadowLog.getLogsForTag(MainActivity.TAG).get(ShadowLog.getLogsForTag(MainActivity.TAG).size() - 1).msg);
        // A paid order is removed from OrderManager.
        assertNull(OrderManager.getInstance().getOrderInfo("cp1"));
    }

    @Test
    public void badJsonToastsOnPayCreateRoleAndLoginRole() {
        // Malformed JSON is caught and toasted with the 异常： prefix.
        x5.pay("{");
        assertTrue(toast().startsWith("异常："));
        // Clears the latest toast, so the null check below sees whether the empty objects toasted
        // anything.
        ShadowToast.reset();
        x5.createRole("{}");
        x5.loginRole("{}");
        assertNull(toast());
        // A string that is not an object throws for createRole as well as for loginRole.
        x5.createRole("role");
        assertTrue(toast().startsWith("异常："));
        ShadowToast.reset();
        x5.loginRole("role");
        assertTrue(toast().startsWith("异常："));
    }

    @Test
    public void reportedRoleReachesTheSdkAndTheChannel() {
        x5.clientReportData(ROLE);
        idle();
        assertEquals("r9", SDKManager.getInstance().getRoleID());
        assertEquals("hero", SDKManager.getInstance().getRoleName());
        assertEquals("r9", QuickSDK.getInstance().getRoleId());
        assertEquals("hero", QuickSDK.getInstance().getRoleName());
    }

    @Test
    public void onlyIdIsTheAndroidIdOrAUuidForTheKnownBadOne() {
        assertEquals("device1", x5.getOnlyId());
        // For this ANDROID_ID, getOnlyId must not return the value itself or a name UUID built
        // from its bytes.
        String bad = "9774d56d682e549c";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, bad);
        String id = x5.getOnlyId();
        assertNotEquals(UUID.nameUUIDFromBytes(bad.getBytes(StandardCharsets.UTF_8)).toString(), id);
        // The second call gives the same well-formed UUID, so the replacement is kept rather than
        // made anew each time.
        assertEquals(id, UUID.fromString(x5.getOnlyId()).toString());
    }

    @Test
    public void screenOnSettingHoldsAndReleasesTheWakeLock() throws Exception {
        assertTrue(x5.getScreenOn());
        // the page's bridge converts a JS boolean only for a boolean parameter
        x5.getClass().getMethod("setScreenOn", boolean.class).invoke(x5, false);
        assertFalse(x5.getScreenOn());
        assertFalse(activity.powerlock.isHeld());
        // Also called in its direct form. Either way, a new MainActivity then starts without the
        // lock, so the setting outlives the activity.
        x5.setScreenOn(false);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(next.powerlock.isHeld());
    }

    @Test
    public void quitFromThePageOrBackTwiceAsksThenTheSdkExitsTheApp() throws Exception {
        // Bridge calls arrive off the main thread. quit runs on its own thread, and idling
        // afterwards shows the dialog it posts.
        Thread bridge = new Thread(x5::quit);
        bridge.start();
        bridge.join();
        idle();
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The first back press only warns. The second one shows the same exit dialog as quit.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        SecurityManager previous = System.getSecurityManager();
        // Lets every permission through but turns System.exit into a SecurityException carrying
        // the status, so the test survives the exit and can check it was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // exit fails the test.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Put back whatever was there, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelLogoutEmptiesTheAccountAndReloadsTheGame() {
        x5.logIn();
        x5.clientReportData(ROLE);
        idle();
        // Fires the activity's logout notifier as the channel's account page would.
        QuickSDK.getInstance().logout();
        idle();
        assertEquals("注销成功", toast());
        assertEquals(GAME_URL, lastUrl());
        // Logout empties the uid, token and role held by SDKManager.
        assertEquals("", SDKManager.getInstance().getUid());
        assertEquals("", SDKManager.getInstance().getToken());
        assertEquals("", SDKManager.getInstance().getRoleID());
        assertEquals("", SDKManager.getInstance().getRoleName());
    }

    @Test
    public void channelSwitchAccountToastsTheNewUid() {
        QuickSDK.getInstance().switchAccount(activity);
        assertEquals("切换账号成功0_guest_device1", toast());
    }

    @Test
    public void lifecycleIntentsAndResultsReachTheChannel() {
        // Setup has already recorded the create and start calls, so only the calls below are
        // compared.
        QuickSDK.getInstance().getLifecycle().clear();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        controller.pause().stop().destroy();
        // Restarting a stopped activity brings onRestart, onStart and onResume in that order, and
        // all of them are forwarded.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult", "onPause", "onStop", "onDestroy"), QuickSDK.getInstance().getLifecycle());
    }

    @Test
    public void webViewOpensPayLinksOtherSitesAndDownloadsShowsProgressAndGoesFullscreen() {
        WebViewClient client = shadowOf(activity.webview).getWebViewClient();
        String payLink = "weixin://wap/pay?prepayid=1";
        // A pay link is taken out of the WebView and opened with ACTION_VIEW. A page on the game's
        // own host returns false and stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, payLink));
        assertFalse(client.shouldOverrideUrlLoading(activity.webview, GAME_URL + "?page=2"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(payLink, view.getDataString());
        // The game's host appearing only in the path still counts as another site, and the url
        // opens outside the app.
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, "https://other.example/pass.h5portal.example"));
        assertEquals("https://other.example/pass.h5portal.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // No activity now resolves the pay link, so starting it throws. The client catches that
        // and toasts the 异常： prefix.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, payLink));
        assertTrue(toast().startsWith("异常："));
        shadowOf(activity.getApplication()).checkActivities(false);
        // A download is handed to another activity as its url.
        shadowOf(activity.webview).getDownloadListener().onDownloadStart("https://cdn.example/a.apk", "", "", "", 1);
        assertEquals("https://cdn.example/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        WebChromeClient chrome = shadowOf(activity.webview).getWebChromeClient();
        ProgressBar bar = activity.findViewById(R.id.myProgressBar);
        // Below 100 the bar shows the progress, and at 100 it hides.
        chrome.onProgressChanged(activity.webview, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(activity.webview, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // Regaining focus puts the activity's uiFlag19 flags back on the decor view.
        activity.onWindowFocusChanged(true);
        assertEquals(activity.uiFlag19, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
