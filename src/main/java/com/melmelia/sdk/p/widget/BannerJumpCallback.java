/*
 * Receives the reply to the banner click request sent from onBannerClickJump; both success and
 * error replies are ignored and change nothing.
 */
package com.melmelia.sdk.p.widget;

import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

class BannerJumpCallback implements HttpResultCallback {

    final VerifyMethodDialog mDialog;

    BannerJumpCallback(VerifyMethodDialog verifyMethodDialog) {
        mDialog = verifyMethodDialog;
    }

    @Override
    public void onSuccessCall(JSONObject json) {
    }

    @Override
    public void onErrorCall(String errorMsg) {
    }
}
