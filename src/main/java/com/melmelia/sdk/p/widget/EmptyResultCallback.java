package com.melmelia.sdk.p.widget;

import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.p.widget.banner.BannerAdapter;

import org.json.JSONObject;

/**
 * Used for banner image requests. Both results are ignored and the adapter is only stored.
 */
class EmptyResultCallback implements HttpResultCallback {

    final BannerAdapter mAdapter;

    EmptyResultCallback(BannerAdapter bannerAdapter) {
        mAdapter = bannerAdapter;
    }

    @Override // com.melmelia.sdk.http.HttpResultCallback
    public void onSuccessCall(JSONObject jsonStr) {
    }

    @Override // com.melmelia.sdk.http.HttpResultCallback
    public void onErrorCall(String errorMsg) {
    }
}
