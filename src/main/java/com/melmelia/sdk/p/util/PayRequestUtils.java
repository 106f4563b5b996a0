package com.melmelia.sdk.p.util;

import android.net.Uri;

import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.entity.PayParameter;

/**
 * Appends orderId, amount, roleName and payType to rootUrl as encoded query parameters, keeping
 * any already there, and sends a GET through HttpAsyncUtils, so callback runs on the main thread.
 * For example, payType 2 adds payType=2.
 */
public class PayRequestUtils {
    /** Asks the pay server at rootUrl for the pay url of the order. */
    public static void request(PayParameter payParameter, String rootUrl, int payType, HttpResultCallback callback) {
        String url = Uri.parse(rootUrl).buildUpon()
                .appendQueryParameter("orderId", payParameter.getOrderId())
                .appendQueryParameter("amount", payParameter.getAmount())
                .appendQueryParameter("roleName", payParameter.getRoleName())
                .appendQueryParameter("payType", String.valueOf(payType))
                .build().toString();
        HttpAsyncUtils.get(url, callback);
    }
}
