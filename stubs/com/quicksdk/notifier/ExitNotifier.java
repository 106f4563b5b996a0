/* Stand-in for the channel SDK (sign-in and billing), which cannot be had here: see QuickSDK. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
