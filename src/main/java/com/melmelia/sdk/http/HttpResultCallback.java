package com.melmelia.sdk.http;

import org.json.JSONObject;

/**
 * HttpAsyncUtils.get calls exactly one of these methods per request, on the main thread.
 */
public interface HttpResultCallback {
    void onSuccessCall(JSONObject json);

    void onErrorCall(String errorMsg);
}
