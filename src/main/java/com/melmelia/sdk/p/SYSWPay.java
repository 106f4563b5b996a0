/*
 * Starts a payment flow. pay checks its arguments and stores the callback, parameters and parsed
 * contact and banner data in static fields. It then either requests storage permission or goes
 * straight to startDoNext, and onRequestPermissionsResult resumes there once every permission is
 * granted. startDoNext looks for the resource package in the app's files directory. If nothing is
 * at that path it launches the pay screen through setReflectConfig; otherwise it loads the package
 * through ResourceLoader first. The single instance shares all of this static state, and onDestroy
 * clears part of it.
 */
package com.melmelia.sdk.p;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.melmelia.sdk.p.callback.PayCallback;
import com.melmelia.sdk.p.entity.PayParameter;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.p.util.ContextHolder;
import com.melmelia.sdk.p.util.PayLauncher;
import com.melmelia.sdk.p.util.PermissionUtil;
import com.melmelia.sdk.p.util.ResourceLoader;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SYSWPay {
    private static PayCallback callback;
    private static String qq;
    private static String qqUrl;
    private static String officialAccount;
    /**
     * This single list is refilled by each pay call and handed to PayLauncher.
     */
    private static List<BannerModel> bannerList = new ArrayList<>();
    private static String rootUrl;
    private static Context mContext;
    private static PayParameter payParameter;
    private static SYSWPay instance;
    /**
     * Only permission results carrying this code resume the flow.
     */
    private static final int REQUESTCODE = PermissionUtil.REQUEST_CODE;

    public static PayCallback getCallback() {
        return callback;
    }

    public static void setCallback(PayCallback callback) {
        SYSWPay.callback = callback;
    }

    public static String getQq() {
        return qq;
    }

    public static void setQq(String qq) {
        SYSWPay.qq = qq;
    }

    public static String getQqUrl() {
        return qqUrl;
    }

    public static void setQqUrl(String qqUrl) {
        SYSWPay.qqUrl = qqUrl;
    }

    public static String getOfficialAccount() {
        return officialAccount;
    }

    public static void setOfficialAccount(String officialAccount) {
        SYSWPay.officialAccount = officialAccount;
    }

    public static String getRootUrl() {
        return rootUrl;
    }

    public static void setRootUrl(String rootUrl) {
        SYSWPay.rootUrl = rootUrl;
    }

    /**
     * The context is kept in a static field, so the first context given to getInstance is used by
     * every later call until onDestroy.
     */
    private SYSWPay(Context context) {
        mContext = context;
        ContextHolder.init(context);
    }

    public static PayParameter getPayParameter() {
        return payParameter;
    }

    public static void setPayParameter(PayParameter payParameter) {
        SYSWPay.payParameter = payParameter;
    }

    /**
     * The context argument is ignored once an instance exists.
     */
    public static SYSWPay getInstance(Context context) {
        if (instance == null) {
            synchronized (SYSWPay.class) {
                if (instance == null) {
                    instance = new SYSWPay(context);
                }
            }
        }
        return instance;
    }

    /**
     * qqInfo is a JSON object with optional qq, qqUrl and official keys, and bannerInfo is a JSON
     * array of objects. Blank or unparsable input leaves empty strings or an empty banner list. An
     * empty rootUrl or a null payParameter throws before any state changes.
     */
    public void pay(String rootUrl, PayParameter payParameter, PayCallback callback, String qqInfo, String bannerInfo) {
        if (TextUtils.isEmpty(rootUrl)) {
            throw new NullPointerException("rootUrl can not be null");
        }
        if (payParameter == null) {
            throw new NullPointerException("payParameter can not be null");
        }
        boolean qqInfoNull = qqInfo == null || qqInfo.trim().length() == 0;
        boolean bannerInfoNull = bannerInfo == null || bannerInfo.trim().length() == 0;
        // These are stored statically so they can be read later, possibly after a permission round
        // trip.
        setCallback(callback);
        setRootUrl(rootUrl);
        setPayParameter(payParameter);
        if (qqInfoNull) {
            setQq("");
            setQqUrl("");
            setOfficialAccount("");
        } else {
            try {
                JSONObject object = new JSONObject(qqInfo);
                if (object.has("qq")) {
                    setQq(object.getString("qq"));
                } else {
                    setQq("");
                }
                if (object.has("qqUrl")) {
                    setQqUrl(object.getString("qqUrl"));
                } else {
                    setQqUrl("");
                }
                if (object.has("official")) {
                    setOfficialAccount(object.getString("official"));
                } else {
                    setOfficialAccount("");
                }
            } catch (Exception e) {
                // On any parse error all three values are reset, so a value already read from this
                // object is discarded.
                e.printStackTrace();
                setQq("");
                setQqUrl("");
                setOfficialAccount("");
            }
        }
        // The list is cleared even when bannerInfo is blank, so banners from an earlier pay call
        // never carry over.
        bannerList.clear();
        if (!bannerInfoNull) {
            try {
                JSONArray array = new JSONArray(bannerInfo);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        BannerModel model = new BannerModel();
                        model.setPicUrl(jsonObject.has("picUrl") ? jsonObject.getString("picUrl") : "");
                        model.setAppPackage(jsonObject.has("appPackage") ? jsonObject.getString("appPackage") : "");
                        model.setClickLink(jsonObject.has("clickLink") ? jsonObject.getString("clickLink") : "");
                        model.setShow(jsonObject.has("show") ? jsonObject.getString("show") : "");
                        model.setClick(jsonObject.has("click") ? jsonObject.getString("click") : "");
                        String picUrl = model.getPicUrl();
                        // Entries without a picture URL are skipped. For example, a three-item
                        // array where one item lacks picUrl yields two banners.
                        if (picUrl == null || picUrl.trim().length() == 0) {
                            continue;
                        }

                        bannerList.add(model);
                    }
                }
            } catch (Exception e) {
                // Banners added before a failure are kept. For example, a non-object at index 2
                // leaves entries 0 and 1 in the list.
                e.printStackTrace();
            }

        }
        // The cast in the request branch means mContext must be an Activity whenever the
        // permission is missing.
        if (mContext.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.requestPermissions((Activity) mContext, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
        } else {
            startDoNext(rootUrl);
        }
    }

    private void startDoNext(String rootUrl) {
        final String path = mContext.getFilesDir().getAbsolutePath() + "/" + ResourceConfig.getApkName();
        // When nothing exists at the path, the reflection settings are applied and the pay screen
        // is launched without loading resources.
        if (!PermissionUtil.fileExists(path)) {
            setReflectConfig(path, rootUrl);
            return;
        }
        // If the file exists but PermissionUtil reports no resource APK, pay fails with a
        // NullPointerException.
        if (!PermissionUtil.hasResourceApk(mContext)) {
            throw new NullPointerException("no have resource apk");
        }
        ResourceLoader.load(path, new ResourceLoadCallback(this,mContext,path,rootUrl));
    }

     /**
      * Points ReflectResource at the dex directory under the given path, with debug off. It then
      * launches the pay screen with the static values stored by pay, so it must run after pay.
      */
     final void setReflectConfig(String path, String rootUrl) {
        ReflectResource.setBTWResDexpath(path + "/" + ResourceConfig.getDexDirName());
        ReflectResource.setBTWResPackageName(ResourceConfig.getPackageName());
        ReflectResource.setSourceDebug(false);

        PayLauncher.launch(mContext,
                getPayParameter(),
                getQq(),
                getQqUrl(),
                getOfficialAccount(),
                bannerList,
                rootUrl
        );
    }

    /**
     * The next getInstance builds a fresh object. The stored parameters, contact values and
     * banners remain until the next pay call overwrites them.
     */
    public void onDestroy() {
        mContext = null;
        instance = null;
        callback = null;
    }

    /**
     * Must be forwarded from the host Activity. Each requested permission is rechecked, and
     * grantResults is not read. The first permission still missing triggers a new request and
     * stops, so startDoNext runs only when all are granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (REQUESTCODE == requestCode) {
            for (String permission : permissions) {
                if (permission == null) {
                    throw new IllegalArgumentException("permission is null");
                }
                if (mContext.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, permissions, requestCode);
                    return;
                }
            }
            // Uses the rootUrl stored by the last pay call, since the permission result does not
            // carry it.
            startDoNext(rootUrl);
        }
    }
}
