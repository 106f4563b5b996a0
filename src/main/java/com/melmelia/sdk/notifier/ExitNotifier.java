package com.melmelia.sdk.notifier;

/**
 * The game's exit callback: onSuccess, or onFailed with a code and message.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
