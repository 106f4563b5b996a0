package com.melmelia.sdk.notifier;

/**
 * The game's logout callback: onSuccess, or onFailed with a code and message.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
