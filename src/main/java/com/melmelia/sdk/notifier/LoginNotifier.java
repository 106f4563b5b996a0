package com.melmelia.sdk.notifier;

/**
 * LoginManager.login calls onSuccess with the SDK uid and the channel token as sign.
 */
public interface LoginNotifier {
    void onSuccess(String uid, String sign);

    void onCancel();

    void onFailed(String code, String message);
}
