package com.melmelia.sdk.notifier;

/**
 * InitManager.continueInit calls one method, passing the stored code and message on failure.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
