package com.melmelia.sdk.p.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melmelia.sdk.p.entity.PayParameter;
import com.melmelia.sdk.p.widget.VerifyMethodDialog;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.util.List;

/**
 * The first launch builds a VerifyMethodDialog, gives it the order, contact details, root url and
 * banners, and shows it through the activity's FragmentManager under the tag VerifyMethodDialog.
 * Its context must be an Activity, or the cast throws ClassCastException. The second launch logs
 * the order and root url, then opens url with ACTION_VIEW, leaving the choice of handling app to
 * the system.
 */
public class PayLauncher {
    /** Shows the pay dialog on the activity that context is. */
    public static void launch(Context context, PayParameter payParameter, String qq, String qqUrl,
                              String official, List<BannerModel> bannerList, String rootUrl) {
        VerifyMethodDialog dialog = new VerifyMethodDialog();
        dialog.setSYSWPayParameter(payParameter);
        dialog.setQq(qq);
        dialog.setQqUrl(qqUrl);
        dialog.setOfficialAccount(official);
        dialog.setRootUrl(rootUrl);
        dialog.setBannerData(bannerList);
        dialog.show(((Activity) context).getFragmentManager(), "VerifyMethodDialog");
    }

    /** Opens the pay url that the pay server returned for the order. */
    public static void launch(Activity activity, String orderId, String rootUrl, String url) {
        LogUtils.info("order " + orderId + " from " + rootUrl + " pays at " + url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
