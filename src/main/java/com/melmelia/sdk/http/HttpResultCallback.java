package com.melmelia.sdk.http;

import org.json.JSONObject;

public interface HttpResultCallback {
    void onSuccessCall(JSONObject jsonStr);

    void onErrorCall(String errorMsg);
}
