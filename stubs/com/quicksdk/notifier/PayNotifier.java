/* Stand-in for the channel SDK (sign-in and billing), which cannot be had here: see QuickSDK. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String error, String msg);
}
