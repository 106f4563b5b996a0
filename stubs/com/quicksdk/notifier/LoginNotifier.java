/* Stand-in for the channel SDK (sign-in and billing), which cannot be had here: see QuickSDK. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo info);

    void onCancel();

    void onFailed(String error, String msg);
}
