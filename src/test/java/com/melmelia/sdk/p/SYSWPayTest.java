/*
 * Drives SYSWPay's pay dialog on a bare Activity under Robolectric, against a PayServer started
 * afresh for each test. Each test calls pay, finds the VerifyMethodDialog fragment after idling
 * the main looper, then reads or clicks its views. It checks the started intents, toasts, logs or
 * the PayCallback. Requests run off the main thread, so their answers are polled with await.
 * SYSWPay is one shared instance, so every test ends by calling onDestroy and stopping the server.
 */
package com.melmelia.sdk.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melmelia.sdk.p.callback.PayCallback;
import com.melmelia.sdk.p.entity.PayParameter;
import com.mk.zycs.zqh5.MainActivity;
import com.mk.zycs.zqh5.R;
import com.sun.net.httpserver.HttpServer;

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

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.function.Supplier;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class SYSWPayTest {
    /**
     * Contacts in lenient JSON with unquoted keys and single quotes. With qq, qqUrl and official
     * all present, the qq row shows and the official text reads 关注：zqgame.
     */
    private static final String QQ_INFO = "{qq:'10001',qqUrl:'mqqwpa://im/chat?uin=10001',official:'zqgame'}";
    private static final String BANNERS = "[{picUrl:'http://127.0.0.1:1/a.png',clickLink:'https://ad.example/a'},"
            + "{picUrl:' ',clickLink:'https://ad.example/blank'}]";
    /**
     * Order id, amount and role name. The dialog shows them as 角色名:hero and 充值金额:6, and the
     * cashier url carries orderId=o1&amount=6.
     */
    private final PayParameter order = new PayParameter("o1", "6", "hero");
    private HttpServer server;
    private String rootUrl;
    private ActivityController<Activity> controller;
    private Activity activity;
    private boolean failed;
    /**
     * Sets failed when SYSWPay reports a failed request. Only requestErrorCallsOnFail reads it.
     */
    private final PayCallback callback = () -> failed = true;

    @Before
    public void start() throws Exception {
        server = PayServer.start(0);
        // Built from the port the server reports, so it holds whatever port was actually bound.
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
        // Granted up front so pay opens the dialog at once. One test revokes it to see the request
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Lets the next test's getInstance, made with a new activity, start from a fresh SYSWPay
        // with no callback.
        SYSWPay.getInstance(activity).onDestroy();
        server.stop(0);
    }

    private static void idle() {
        // Runs what is queued on the paused main looper, such as fragment commits and answers
        // posted back from request threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the answer of a request made off the main thread is there. */
    private static <T> T await(Supplier<T> answer) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. A null answer means not yet, so callers
        // turn a boolean wait into true or null.
        for (int i = 0; i < 500; i++) {
            idle();
            T value = answer.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        fail("no answer");
        // fail throws, so this return exists only so the method compiles.
        return null;
    }

    private Fragment dialog() {
        // Idling first applies a pending show or dismiss of the fragment. Null therefore means no
        // dialog is showing.
        idle();
        return activity.getFragmentManager().findFragmentByTag("VerifyMethodDialog");
    }

    private View pay(PayParameter parameter, String qqInfo, String bannerInfo) {
        SYSWPay.getInstance(activity).pay(rootUrl, parameter, callback, qqInfo, bannerInfo);
        // If no dialog was shown, dialog() is null and this throws, so only call it where the
        // dialog is expected.
        return dialog().getView();
    }

    private Intent nextStarted() {
        // Robolectric takes the intent off its queue, so each started activity is seen once, and
        // null means none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void payShowsTheOrderContactsAndBanners() throws Exception {
        // Any real PNG works. The app's close icon is served as /a.png so the banner picture
        // decodes.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/pay_close.png"));
        // Writes exactly png.length bytes after a 200, then closes the exchange so the client sees
        // the body end.
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        View view = pay(order, QQ_INFO, BANNERS.replace("127.0.0.1:1", "127.0.0.1:" + server.getAddress().getPort()));
        assertEquals("角色名:hero", text(view, R.id.id_pay_alipy_wechat_account));
        assertEquals("充值金额:6", text(view, R.id.id_pay_alipy_wechat_amount));
        assertEquals("支付宝支付", text(view, R.id.id_pay_alipay_wechat_payTv));
        assertEquals("扫码支付", text(view, R.id.id_pay_alipay_wechat_qrTv));
        assertEquals(View.VISIBLE, visibility(view, R.id.id_pay_alipy_wechat_qq_layout));
        assertEquals("关注：zqgame", text(view, R.id.id_pay_alipy_wechat_officialTv));
        assertEquals(View.VISIBLE, visibility(view, R.id.id_pay_banner_layout));
        // The banner layout's first child is the banner itself, and its first child is the image
        // view.
        ViewGroup banner = (ViewGroup) ((ViewGroup) view.findViewById(R.id.id_pay_banner_layout)).getChildAt(0);
        // The picture arrives off the main thread, so the drawable is polled until it is set.
        assertNotNull(await(((ImageView) banner.getChildAt(0))::getDrawable));
    }

    @Test
    public void withoutContactsOrShownBannersTheirRowsHide() {
        // qq alone, with no qqUrl or official, hides both contact rows. A banner with an empty
        // picUrl or none at all hides the banner row and the line above it.
        View view = pay(order, "{qq:'10001'}", "[{picUrl:''},{clickLink:'https://ad.example/'}]");
        assertEquals(View.GONE, visibility(view, R.id.id_pay_alipy_wechat_qq_layout));
        assertEquals(View.INVISIBLE, visibility(view, R.id.id_pay_alipy_wechat_desc));
        assertEquals(View.GONE, visibility(view, R.id.id_pay_alipy_wechat_official_layout));
        assertEquals(View.GONE, visibility(view, R.id.id_pay_banner_layout));
        assertEquals(View.GONE, visibility(view, R.id.id_pay_line1));
    }

    @Test
    public void blankRootUrlOrMissingParameterThrows() {
        SYSWPay pay = SYSWPay.getInstance(activity);
        // Neither a blank root url nor a null parameter leaves a dialog behind.
        assertThrows(NullPointerException.class, () -> pay.pay("", order, callback, null, null));
        assertThrows(NullPointerException.class, () -> pay.pay(rootUrl, null, callback, null, null));
        assertNull(dialog());
    }

    @Test
    public void missingStoragePermissionIsAskedForThenPayGoesOn() {
        // With storage denied, pay asks with code 2003 and shows nothing. Once it is granted in
        // the shadow application and the result is fed back, the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SYSWPay.getInstance(activity).pay(rootUrl, order, callback, null, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2003, request.requestCode);
        assertNull(dialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SYSWPay.getInstance(activity).onRequestPermissionsResult(2003, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(dialog());
    }

    @Test
    public void eachChoiceAndButtonSendsItsPayTypeAndOpensTheReturnedUrl() throws Exception {
        // Each row holds the radio choice, the button pressed and the payType the server should
        // receive. For example, id_payment_select_wechat then the qr button sends payType=3.
        int[][] cases = {
                {R.id.id_payment_select_alipay, R.id.id_pay_alipay_wechat_payTv, 2},
                {R.id.id_payment_select_alipay, R.id.id_pay_alipay_wechat_qrTv, 1},
                {R.id.id_payment_select_wechat, R.id.id_pay_alipay_wechat_payTv, 4},
                {R.id.id_payment_select_wechat, R.id.id_pay_alipay_wechat_qrTv, 3},
        };
        for (int[] c : cases) {
            // A fresh pay per case, because a successful answer closes the dialog.
            View view = pay(order, null, null);
            ((RadioGroup) view.findViewById(R.id.id_payment_select_radiogroup)).check(c[0]);
            assertEquals(c[0] == R.id.id_payment_select_alipay ? "支付宝支付" : "微信支付",
                    text(view, R.id.id_pay_alipay_wechat_payTv));
            view.findViewById(c[1]).performClick();
            Intent intent = await(this::nextStarted);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The server answers with its cashier url plus the order's query, and SYSWPay opens it
            // with ACTION_VIEW. For the first case that is /cashier?orderId=o1&amount=6&payType=2.
            assertEquals(rootUrl.replace("/pay", "/cashier") + "?orderId=o1&amount=6&payType=" + c[2], intent.getDataString());
            assertNull(dialog());
        }
    }

    @Test
    public void anotherCodeToastsTheServerMessageAndKeepsTheDialog() throws Exception {
        // An empty amount makes the server refuse. Its message 缺少参数amount is toasted, and the
        // dialog stays open.
        View view = pay(new PayParameter("o2", "", "hero"), null, null);
        view.findViewById(R.id.id_pay_alipay_wechat_payTv).performClick();
        assertEquals("缺少参数amount", await(ShadowToast::getTextOfLatestToast));
        assertNotNull(dialog());

        view.findViewById(R.id.id_pay_alipay_wechat_qrTv).performClick();
        view.findViewById(R.id.id_payment_select_close).performClick();
        // Close is pressed while the qr request is still running. Waiting for the second 请求成功 log
        // (the first came from the pay button) shows its late answer does not bring the dialog
        // back.
        await(() -> ShadowLog.getLogsForTag("SYSWPay").stream().filter(log -> log.msg.equals("请求成功")).count() == 2 ? true : null);
        assertNull(dialog());
    }

    @Test
    public void requestErrorCallsOnFail() throws Exception {
        View view = pay(order, null, null);
        // With the server gone, the click's request fails. That must reach PayCallback while the
        // dialog stays open.
        server.stop(0);
        view.findViewById(R.id.id_pay_alipay_wechat_qrTv).performClick();
        assertTrue(await(() -> failed ? true : null));
        assertNotNull(dialog());
    }

    @Test
    public void qqRowBannersAndCloseLeadWhereTheySay() {
        View view = pay(order, QQ_INFO, "[{picUrl:'http://127.0.0.1:1/a.png',appPackage:'com.mk.zycs.zqh5',clickLink:'https://ad.example/a'}]");
        view.findViewById(R.id.id_pay_alipy_wechat_qq_layout).performClick();
        assertEquals("mqqwpa://im/chat?uin=10001", nextStarted().getDataString());
        // Advances the paused looper's clock a second before the same row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With checkActivities on, starting an intent that nothing resolves throws. So this tap
        // finds no app for qqUrl, and the alert it shows offers the market page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view.findViewById(R.id.id_pay_alipy_wechat_qq_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.tencent.mobileqq", nextStarted().getDataString());
        View banner = ((ViewGroup) view.findViewById(R.id.id_pay_banner_layout)).getChildAt(0);
        // The banner's appPackage is this app, so a tap launches its launcher activity rather than
        // the link.
        banner.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        view.findViewById(R.id.id_payment_select_close).performClick();
        assertNull(dialog());

        // Each pair is a clickLink and the url a tap opens when appPackage is not installed. A url
        // inside other text is picked out, and a market link passes unchanged.
        String[][] links = {{"https://ad.example/a", "https://ad.example/a"}, {"go https://ad.example/b", "https://ad.example/b"},
                {"market://details?id=x", "market://details?id=x"}};
        for (String[] link : links) {
            view = pay(order, null, "[{picUrl:'http://127.0.0.1:1/a.png',appPackage:'not.installed',clickLink:'" + link[0] + "'}]");
            ((ViewGroup) view.findViewById(R.id.id_pay_banner_layout)).getChildAt(0).performClick();
            assertEquals(link[1], nextStarted().getDataString());
            view.findViewById(R.id.id_payment_select_close).performClick();
        }
    }

    @Test
    public void aDialogTheSystemRecreatesWithoutPayParametersStillStarts() {
        pay(order, null, null);
        // Recreating rebuilds the activity, and the fragment manager restores the dialog without
        // the arguments pay gave it.
        activity = controller.recreate().get();
        assertNotNull(dialog());
    }

    @Test
    public void onDestroyLetsTheNextGetInstanceStartAfresh() {
        SYSWPay first = SYSWPay.getInstance(activity);
        first.onDestroy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SYSWPay next = SYSWPay.getInstance(activity);
        assertNotSame(first, next);
        // onDestroy also clears the callback that SYSWPay holds statically.
        assertNull(SYSWPay.getCallback());
        assertNotNull(pay(order, null, null));
    }
}
