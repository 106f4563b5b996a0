/*
 * Hosts an H5 game page in a WebView and connects it to SuperSYSDK for login, payment, role
 * reporting and exit. Startup runs in a fixed order: onCreate, then the permission check, then
 * zqSdkinit, which registers the notifiers before calling init; only the init success notifier
 * builds the WebView and loads the page, so webview stays null until then. The page calls into
 * Java through the X5App bridge, whose methods hop to the main thread through runOnUiThread or
 * mainHandler before touching the SDK. The login notifier answers the page by running
 * loginCallbackData in the WebView, lifecycle callbacks are forwarded to SDKManager, and a wake
 * lock saved in the screenOn preferences keeps the screen awake.
 */
package com.mk.zycs.zqh5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.notifier.ExitNotifier;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;
import com.melmelia.sdk.notifier.SwitchAccountNotifier;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that owns the WebView, every SDK notifier and the wake lock; all SDK results are
 * shown as toasts on this activity.
 */
public class MainActivity extends Activity {

    /**
     * Base address of the game page. LoadDefaultUrl appends a suffix to it, and
     * shouldOverrideUrlLoading compares only its host with each navigated URL to decide what stays
     * in the WebView.
     */
    private static final String DEFAULT_URL = "https://pass.h5portal.example/pass4/master/pass/20208/index";
    public static String TAG = "h5gamecnApp_TAG";
    /**
     * productCode and productKey are passed unchanged to SuperSYSDK.init in zqSdkinit.
     */
    private String productCode = "YOUR_PRODUCT_CODE";
    private String productKey = "YOUR_PRODUCT_KEY";
    /**
     * Assigned by _getScreenOn; _setScreenOn edits through it, so _getScreenOn must run first, as
     * onCreate does.
     */
    public SharedPreferences gsp;
    /**
     * Created only in initX5WebView, which runs after SDK init succeeds; LoadDefaultUrl and the
     * login notifier both use it.
     */
    public WebView webview;
    /**
     * Full wake lock that is not reference counted, so one release undoes any number of acquires.
     */
    public PowerManager.WakeLock powerlock;
    /**
     * Filled by getPhoneImei just before the WebView is built and sent to the page in the login
     * callback; stays empty when READ_PHONE_STATE is not granted.
     */
    public String temp_gamecn_device_imei = "";
    private ProgressBar myProgressBar;
    private EditText et_appid;
    private EditText et_gameid;
    private EditText et_money;
    private Button btn_save;
    private Button btn_login;
    private Button btn_logout;
    private Button btn_charger;
    private Button btn_tuichu;
    private TextView tv_msg;
    private boolean isLogin;
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Created in onCreate on the main thread, so messages sent from the JavaScript bridge thread
     * are handled on the UI thread.
     */
    Handler mainHandler;// 主线程的Handler
    /**
     * Y coordinate of the latest ACTION_DOWN on the WebView, read by the layout listener to decide
     * how far to scroll above the keyboard.
     */
    private int touchPosition;// 第一个触点坐标
    /**
     * Full display height captured once in onCreate; compared with the bottom of the visible frame
     * to get the keyboard height.
     */
    private int mScreenHeight;// 屏幕高度
    /**
     * Sticky immersive flags applied by doAdapter on API 19 and up; with the sticky flag the bars
     * hide again on their own after a swipe shows them.
     */
    final int uiFlag19 = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// 4.4 之后全屏
    /**
     * Hides only the navigation bar; doAdapter uses it on API 14 to 18.
     */
    private final int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Time of the last back press that showed the hint; starting at 0 means the first press always
     * shows the hint.
     */
    private long firstTime = 0L;
    /**
     * Passed to SuperSYSDK before init; false requests portrait.
     */
    private boolean isLandscape = false;// 是否横版
    //加载自定义的url
    public void LoadDefaultUrl(final String suffix) {
        // The load is posted to the WebView's queue, so callers on any thread reach loadUrl on the
        // UI thread. An empty suffix loads DEFAULT_URL itself, as initWebViewLoadUrl and the
        // logout notifier do.
        Log.d(TAG, "==开始加载url==");
        try {
            webview.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(DEFAULT_URL + suffix);
                }
            });
        } catch (Exception e) {
            // Catches only failures raised while posting, such as a null webview before init
            // succeeded; errors inside the Runnable happen later, on the UI thread.
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "==onCreate==");
        // The wake lock is built before the saved flag is read so that _setScreenOn can acquire
        // it. The flag defaults to true, so on a first run the screen is kept on.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        powerlock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock:");
        powerlock.setReferenceCounted(false);//多次开关屏幕常亮时只持有一次，关闭即释放
        Boolean ifOn = _getScreenOn();
        // Only the on state is reapplied, because at this point the lock has not been acquired and
        // off needs no action.
        if (ifOn) {
            _setScreenOn(ifOn);
        }
        //开辟主线程handler
        mainHandler = new Handler() {
            // What 0 means login: logIn on the JavaScript bridge sends it so that sdkLogin runs on
            // the main thread; any other value only shows a toast.
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Log.d(TAG, "handleMessage: " + msg);
                    //登录
                    sdkLogin();
                } else {
                    Toast.makeText(MainActivity.this, "未知消息：" + msg.what, Toast.LENGTH_LONG).show();
                }
            }
        };
        Log.e(TAG, "T初始化");
        Log.e(TAG, "初始化");
        setContentView(R.layout.activity_main);
        // Read once here, so a later rotation or window change does not update mScreenHeight.
        mScreenHeight = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        /*
        动态获取权限
         */
        String[] mPermissionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // When PermissionsUtils reports through permissionsResult, passPermissons starts SDK init
        // and forbitPermissons only logs, so in that case no WebView is built and no page loads.
        PermissionsUtils.getInstance().chekPermissions(this, mPermissionList, permissionsResult);
    }

    /**
     * Callback given to PermissionsUtils; only its pass branch leads on to zqSdkinit and from
     * there to the game page.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Log.d(TAG, "权限通过，可以做其他事情!");
            zqSdkinit();
        }

        @Override
        public void forbitPermissons() {
            Log.d(TAG, "权限不通过!");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets PermissionsUtils match it to the request it made and then
        // call permissionsResult.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void zqSdkinit() {
        // Orientation and notifiers are set before init, so the init result reaches the notifier
        // from initQkNotifiers, whose success branch builds the WebView.
        SuperSYSDK.getInstance().setIsLandScape(isLandscape);//横竖屏设置
        initQkNotifiers();//事件固事件，不要做其他处理,保持现状
        SuperSYSDK.getInstance().init(MainActivity.this, productCode, productKey);
        // SDKManager gets its onCreate here, after init has been started, not from
        // Activity.onCreate; the other lifecycle events are forwarded from their own callbacks
        // below.
        SDKManager.getInstance().onCreate(MainActivity.this);
    }

    public void getPhoneImei() {
        // 按系统版本选择获取IMEI的方式
        Log.d(TAG, "getPhoneImei: Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Picks the reader by API level: below 23 one getDeviceId call, 23 to 25 one getDeviceId
        // per slot, 26 and up getImei per slot. The three branches cover every level, so the field
        // is always assigned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            temp_gamecn_device_imei = getPhoneImei_low();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            temp_gamecn_device_imei = getPhoneImei_middle();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            temp_gamecn_device_imei = getPhoneImei_hight();
        }
    }

    public String getPhoneImei_low() {//是否能获取IMEI号，更具maxsdk区分
        // Each reader returns an empty string when the permission is missing, so the page receives
        // an empty id rather than an error.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "==getPhoneImei_low: 没有权限==");
            return "";
        }
        String device_imei;
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        device_imei = tm.getDeviceId();
        Log.d(TAG, "getPhoneImei_low: imei:" + device_imei);
        return device_imei;
    }

    public String getPhoneImei_middle() {//是否能获取IMEI号，更具maxsdk区分
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "==getPhoneImei_middle: 没有权限==");
            return "";
        }
        String device_imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Slot ids are joined with commas and no trailing comma; for example, two slots give
        // "id0,id1". A null from a slot is appended as the text null by string concatenation.
        for (int i = 0; i < tm.getPhoneCount(); i++) {
            device_imei += tm.getDeviceId(i);
            if (i < tm.getPhoneCount() - 1) {
                device_imei += ",";
            }
        }
        Log.d(TAG, "getPhoneImei_middle: imei:" + device_imei);
        return device_imei;
    }

    public String getPhoneImei_hight() {//是否能获取IMEI号，更具maxsdk区分
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "==getPhoneImei_hight: 没有权限==");
            return "";
        }
        String device_imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Same joining as getPhoneImei_middle, but it uses getImei, which API 26 added.
        for (int i = 0; i < tm.getPhoneCount(); i++) {
            device_imei += tm.getImei(i);
            if (i < tm.getPhoneCount() - 1) {
                device_imei += ",";
            }
        }
        Log.d(TAG, "getPhoneImei_hight: imei:" + device_imei);
        return device_imei;
    }

    // 这里实例化webview
    private void initWebViewLoadUrl() {
        // The IMEI is read before the WebView exists, so it is ready when the login notifier sends
        // it to the page.
        getPhoneImei();
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化开始==");
        initX5WebView();
        Log.d(TAG, "==initWebViewLoadUrl: webview初始化结束==");
        //加载url
        LoadDefaultUrl("");
    }

    public Boolean _getScreenOn() {
        // Reads and writes share this preferences file; assigning gsp here is what lets
        // _setScreenOn edit it later.
        gsp = getSharedPreferences("screenOn", MODE_PRIVATE);
        return gsp.getBoolean("ifOn", true);
    }

    public void _setScreenOn(Boolean ifOn) {
        SharedPreferences.Editor editor = gsp.edit();
        editor.putBoolean("ifOn", ifOn);
        // commit writes synchronously, so the choice is stored before the lock changes.
        editor.commit();
        // Because the lock is not reference counted, repeated true calls hold it once, and a
        // single false releases it.
        if (ifOn) {
            powerlock.acquire();
        } else {
            powerlock.release();
        }
    }

    private void initX5WebView() {
        //实例化webview
        webview = new WebView(this);

        //设置layout参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Match-parent width and height with weight 1, so the WebView fills the root.
        webview.setLayoutParams(params);
        Log.d(TAG, "initX5WebView webview: " + webview);
        // The WebView is inserted at index 0 of the root layout, so views declared in the layout,
        // such as the progress bar and the welcome view, draw on top of it.
        RelativeLayout relativeLayout = findViewById(R.id.activity_main);
        Log.d(TAG, "initX5WebView lo" + relativeLayout);
        //讲webview加到layout上，注意，这里是将webview加到layout的第一个位置
        relativeLayout.addView(webview, 0);
        //设置webview的属性
        WebSettings webSettings = webview.getSettings();
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);//开启本地dom
        //设置缓存路径
        webSettings.setAppCacheMaxSize(8388608L);//最大缓存大小
        // App cache files go to the app's private cache directory; the maximum set above is
        // 8388608 bytes, which is 8 MiB.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);//设置可以访问本地文件系统
        webSettings.setAppCacheEnabled(true);//开启Application Caches功能
        // JavaScript must be on for the X5App bridge and for the javascript: call made by the
        // login notifier.
        webSettings.setJavaScriptEnabled(true);//支持JS
        // 是否可以打开窗口,通过 js open的
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许打开JS窗口
        // Lets game audio and video start without a tap on API 17 and up.
        mediaPlaybackRequiresUserGesture(webSettings);
        //调试webview
        setDebugWebview(webview);
        webview.setWebViewClient(new WebViewClient() {//设置点击链接 用webview打开
            //这里为判断支持第三方支付的二维码
            //shouldOverrideUrlLoading 当WebView中的网页请求loadUrl时，产生的是否拦截并自己加载的策略。

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides each navigation: http or https on the same host as DEFAULT_URL stays in
                // the WebView; any other http or https URL, and the pay scheme prefix checked
                // below, goes to an external app; everything else also stays in the WebView. For
                // example, a link to another host opens in the system browser.
                boolean web = url.startsWith("http:") || url.startsWith("https:");
                //游戏站点的http和https交给webview自行加载，其他站点交给浏览器，拿不到X5App
                if (web && Uri.parse(DEFAULT_URL).getHost().equals(Uri.parse(url).getHost())) {
                    Log.d(TAG, "==shouldOverrideUrlLoading: 1111==");
                    return false;
                }
                else if (web || url.startsWith("weixin://wap/pay?")) {
                    Log.d(TAG, "==shouldOverrideUrlLoading: 2222==");
                    // Returning true after startActivity tells the WebView not to load the URL
                    // itself, even when no app could handle it and only the toast appears.
                    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {//没有能打开它的应用，如未装微信
                        Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // Other schemes return false, so the WebView tries to load them itself.
                    Log.d(TAG, "==shouldOverrideUrlLoading: 3333==");
                    return false;
                }
            }
        });

        //进度条提示
        myProgressBar = findViewById(R.id.myProgressBar);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // At 100 the bar hides; any lower value shows it again and sets the progress, so
                // each new page load shows the bar again.
                if (progress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the app; the URL is handed to whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        //获取点击位置
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only the down position is recorded; returning false leaves the event to the
                // WebView, so taps and scrolling still work.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPosition = (int) ev.getY();
                }
                return false;
            }
        });
        // Attaches the keyboard listener to the root layout, which is also the view it scrolls.
        addLayoutListener(findViewById(R.id.activity_main));
        //实例化自定义的对象，用于JS 调用APP的方法，这里方法中的n 为set 到Webview 的 name
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // The page reaches this object's @JavascriptInterface methods under the name X5App.
        webview.addJavascriptInterface(jsi, "X5App");
    }

    public void addLayoutListener(final View main) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取当前页面窗口的显示范围
                        getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(rect);
                        // Keyboard height is the full screen height minus the bottom of the
                        // visible frame, 0 when nothing covers the window. Example: screen 1920,
                        // visible bottom 1200 and touch at y 1500 give keyboard 720 and a distance
                        // of 420 from the bottom, so the root scrolls up by 720 - 420 + 115 = 415
                        // pixels; once the keyboard closes, the scroll returns to 0.
                        int keyboardHeight = mScreenHeight - rect.bottom; // 输入法的高度
                        int temp = mScreenHeight - touchPosition; // 当前第一个触点距离屏幕底部的距离
                        if (temp < keyboardHeight) {
                            main.scrollTo(0, keyboardHeight - temp + 115);
                        } else {
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * WebView.setWebContentsDebuggingEnabled is static, so it applies to every WebView in the app,
     * not just the one passed in.
     */
    private void setDebugWebview(WebView webview) {
        // 设置元素可调试 ，在链接上右键菜单中查检元素 这两句为自定义 webview 进行 调试用
        WebView.setWebContentsDebuggingEnabled(true);
    }

    private void mediaPlaybackRequiresUserGesture(WebSettings webSettings) {
        // The setter is only called on API 17 and up.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, not the UI thread, so those that
     * touch views or the SDK first hop to the main thread.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getOnlyId() {
            // Delegates to the activity's getOnlyId, so the page gets the same id that Java
            // computes.
            return MainActivity.this.getOnlyId();
        }

        @JavascriptInterface //给当前函数添加注解
        public void pay(String str) {
            // The JSON is parsed on the bridge thread and only the SDK call is posted. A malformed
            // string is caught here, while a missing field fails later inside sdkPay and is caught
            // in the Runnable.
            try {
                final JSONObject jo = new JSONObject(str);
                //Javascript 和Java 不在同一个线程内，需要在UI线程中show。
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            sdkPay(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @JavascriptInterface //给当前函数添加注解
        public void logIn() {
            Log.d(TAG, "==========111111");
            // Message 0 is handled by mainHandler, which calls sdkLogin on the main thread.
            mainHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface //给当前函数添加注解
        public void logOut() {
        }

        @JavascriptInterface //数据上报
        public void clientReportData(String str) {
            try {
                // Same flow as pay, but the parsed object goes to reportData.
                final JSONObject jo = new JSONObject(str);
                //Javascript 和Java 不在同一个线程内，需要在UI线程中show。
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            reportData(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface //给当前函数添加注解
        public void createRole(String str) {
            try {
                new JSONObject(str);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface //给当前函数添加注解
        public void loginRole(String str) {
            try {
                new JSONObject(str);
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void quit() {
            //Javascript 和Java 不在同一个线程内，退出对话框需在UI线程中show。
            runOnUiThread(new Runnable() {
                // quitApp may show a dialog, which has to be built on the UI thread.
                public void run() {
                    quitApp();
                }
            });
        }

        @JavascriptInterface
        public boolean getScreenOn() {
            // Returns the saved flag, which is true when it has never been set.
            return _getScreenOn();
        }

        @JavascriptInterface
        public void setScreenOn(boolean ifOn) {
            // Saves the choice and acquires or releases the wake lock at once.
            _setScreenOn(ifOn);
        }
    }

    public void quitApp() {
        // When the SDK says it shows its own exit dialog, exit is called directly; otherwise a
        // local dialog asks for confirmation first. A successful exit reaches the exit notifier,
        // which finishes the activity and the process.
        if (SuperSYSDK.getInstance().isShowExitDialog()) {
            SuperSYSDK.getInstance().exit(MainActivity.this);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SuperSYSDK.getInstance().exit(MainActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public String getOnlyId() {
        // ANDROID_ID is used unless it is empty or equals the fixed value checked here. In that
        // case a random UUID seed, saved once in the onlyId preferences, is hashed by
        // nameUUIDFromBytes into a version 3 UUID, which stays the same across runs until the app
        // data is cleared.
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if ("".equals(ANDROID_ID) || "9774d56d682e549c".equals(ANDROID_ID)) {
            byte[] bytes;
            UUID uuid;
            //这些设备的ANDROID_ID都一样，改用本机首次生成并保存的随机种子
            SharedPreferences idsp = getSharedPreferences("onlyId", MODE_PRIVATE);
            if (!idsp.contains("seed")) {
                // commit writes synchronously, so the seed read back just below is the one that
                // was stored.
                idsp.edit().putString("seed", UUID.randomUUID().toString()).commit();
            }
            try {
                bytes = idsp.getString("seed", "").getBytes("utf8");
                uuid = UUID.nameUUIDFromBytes(bytes);
            } catch (UnsupportedEncodingException e) {
                Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_LONG).show();
                // The checked exception is rethrown unchecked after the toast, so the caller never
                // receives a partial id.
                throw new RuntimeException(e);
            }
            ANDROID_ID = uuid.toString();
        }
        return ANDROID_ID;
    }

    /**
     * 重写拦截返回按钮 完美退出程序
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms quit. The first press, or any press after a longer gap, shows
        // the hint and records its time. Example: presses at t=5000 and t=6500 ms are 1500 ms
        // apart, so the second press runs quitApp.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            Toast.makeText(MainActivity.this,
                    "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            quitApp();
        }
    }

    /**
     * 适配刘海屏展开api，使其更好的做到全面屏效果
     */
    public void doAdapter() {
        // The vendor notch checks run first; on a notched device only the full-screen window flag
        // is cleared and no system UI flags are set. Otherwise the immersive flags are chosen by
        // API level, and below API 14 nothing is set.
        if (hasNotchInHuawei(this)) { // 华为产品适配
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hasNotchInOppo(this)) { // oppo产品适配
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hasNotchInVivo(this)) { // vivo产品适配
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4 及以上
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0 至 4.4
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }

    }

    /**
     * 华为系统判断是否刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchInHuawei(Context context) {
        // Loads a vendor utility class by reflection and calls its static method; any failure,
        // including a missing class, is printed and treated as no notch.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (Boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * OPPO判断是否刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchInOppo(Context context) {
        // Checks a vendor feature name through the package manager, so no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO判断是否刘海屏
     *
     * @param context
     * @return
     */
    public static boolean hasNotchInVivo(Context context) {
        // Finds the method by case-insensitive name and calls it statically with the flag argument
        // shown, stopping at the first match; a missing class or any invocation error leaves the
        // result false.
        boolean isNotch = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            isNotch = (Boolean) method.invoke(FtFeature, 0x00000020);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotch;
    }

    /**
     * 当前窗口获取到焦点执行
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the full-screen flags each time the window gets focus back, for example after
        // a dialog closes.
        if (hasFocus) {
            doAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback here calls the superclass first and then forwards the event to
        // SDKManager.
        SDKManager.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only when held, because setScreenOn(false) may already have released it.
        if (powerlock.isHeld()) {
            powerlock.release();
        }
        SDKManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doAdapter();
        // The listener reapplies the flags whenever system UI visibility changes, for example when
        // the bars are swiped in; each resume sets a new listener, which replaces the old one.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                doAdapter();
            }
        });
        SDKManager.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data); // 将结果转交给SDK处理
    }

    private void initQkNotifiers() {
        // 设置包括登录，切换用户，支付，注销，退出，初始化
        SuperSYSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Only init success builds the WebView and loads the page; on failure the activity
                // keeps its layout without a WebView.
                Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
                initWebViewLoadUrl();
            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(String uid, String sign) {
                // The callback is ignored if uid or sign is null. Otherwise token, uid and the
                // cached IMEI are passed as a JSON object literal to the page's loginCallbackData,
                // and then the welcome view is hidden.
                if (uid != null && sign != null) {
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    JSONObject data = null;
                    try {
                        data = new JSONObject("{}");
                        data.put("token", sign);
                        data.put("uid", uid);
                        data.put("temp_gamecn_device_imei", temp_gamecn_device_imei);
                        // A javascript: URL runs the script in the current page, so the page must
                        // already define loginCallbackData.
                        webview.loadUrl("javascript:loginCallbackData(" + data.toString() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    findViewById(R.id.welcom).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(MainActivity.this, "登录失败" + code, Toast.LENGTH_SHORT).show();
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                // After logout, DEFAULT_URL is reloaded so the page starts over.
                LoadDefaultUrl("");
            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(MainActivity.this, "注销失败" + code, Toast.LENGTH_SHORT).show();
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(String uid, String sign) {
                // Switching accounts only shows a toast; the page is not told the new uid.
                if (uid != null && sign != null) {
                    Toast.makeText(MainActivity.this, "切换账号成功" + uid, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainActivity.this, "取消切换账号", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(MainActivity.this, "切换账号失败" + code, Toast.LENGTH_SHORT).show();
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Toast.makeText(MainActivity.this, "支付成功" + sdkOrderID, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "支付成功 sdkOrderID=" + sdkOrderID + "==cpOrderID==" + cpOrderID + "==extrasParams==" + extrasParams);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d(TAG, "支付取消，cpOrderID: " + cpOrderID);
                Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String cpOrderID, String code, String message) {
                Log.d(TAG, "支付失败:" + "pay failed," + "cpOrderID:" + cpOrderID + ",message:" + code);
                Toast.makeText(MainActivity.this, "支付失败" + cpOrderID, Toast.LENGTH_SHORT).show();
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // System.exit(0) after finish ends the whole process, not just this activity.
                MainActivity.this.finish();
                System.exit(0);

            }

            @Override
            public void onFailed(String code, String message) {
                Log.d(TAG, "退出失败：" + code);
            }
        });
    }


    public void sdkLogin() {
        // 主动登录
        Log.d(TAG, "==sdkLogin 掌趣开始登陆==");
        // Reached through mainHandler message 0, so it runs on the main thread.
        SuperSYSDK.getInstance().login(this);
    }

    public void sdkPay(JSONObject jsonObject) throws JSONException {
        Log.d(TAG, "sdkPay: " + jsonObject.toString());
        // getString and the other getters throw JSONException for any missing key, so the page
        // must send all nine role fields and all seven order fields, and count and amount must
        // convert to numbers; the exception is caught by the Runnable in pay.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(jsonObject.getString("serverID"));
        gameRoleInfo.setServerName(jsonObject.getString("serverName"));
        gameRoleInfo.setGameRoleName(jsonObject.getString("gameRoleName"));
        gameRoleInfo.setGameRoleID(jsonObject.getString("gameRoleID"));
        gameRoleInfo.setGameUserLevel(jsonObject.getString("gameUserLevel"));
        gameRoleInfo.setVipLevel(jsonObject.getString("vipLevel"));
        gameRoleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime"));
        gameRoleInfo.setGameBalance(jsonObject.getString("gameBalance"));
        gameRoleInfo.setPartyName(jsonObject.getString("partyName"));

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(jsonObject.getString("cpOrderID"));
        orderInfo.setGoodsName(jsonObject.getString("goodsName"));
        orderInfo.setCount(jsonObject.getInt("count"));
        orderInfo.setAmount(jsonObject.getDouble("amount"));
        orderInfo.setGoodsID(jsonObject.getString("goodsID"));
        orderInfo.setGoodsDesc(jsonObject.getString("goodsDesc"));
        orderInfo.setExtrasParams(jsonObject.getString("extrasParams"));
        SuperSYSDK.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);
    }

    public void reportData(JSONObject jsonObject) throws JSONException {
        Log.d(TAG, "reportData: " + jsonObject.toString());
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Uses different key names from sdkPay: server, serverName, roleName, roleId, level, vip,
        // balance, createRoleTime and power are required, while the party, gender, profession and
        // friend-list fields are set to the fixed text 无.
        gameRoleInfo.setServerID(jsonObject.getString("server"));
        gameRoleInfo.setServerName(jsonObject.getString("serverName"));
        gameRoleInfo.setGameRoleName(jsonObject.getString("roleName"));
        gameRoleInfo.setGameRoleID(jsonObject.getString("roleId"));
        gameRoleInfo.setGameUserLevel(jsonObject.getString("level"));
        gameRoleInfo.setVipLevel(jsonObject.getString("vip"));
        gameRoleInfo.setGameBalance(jsonObject.getString("balance"));
        gameRoleInfo.setPartyName("无");
        gameRoleInfo.setRoleCreateTime(jsonObject.getString("createRoleTime"));

        gameRoleInfo.setPartyId("无");
        gameRoleInfo.setGameRoleGender("无");
        gameRoleInfo.setGameRolePower(jsonObject.getString("power"));
        gameRoleInfo.setPartyRoleId("无");
        gameRoleInfo.setPartyRoleName("无");
        gameRoleInfo.setProfessionId("无");
        gameRoleInfo.setProfession("无");
        gameRoleInfo.setFriendlist("无");
        SuperSYSDK.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, true);
    }

}
