/* Stand-in for the channel SDK (sign-in and billing), which cannot be had here: see QuickSDK. */
package com.quicksdk.entity;

/** The account the channel signed in. */
public class UserInfo {
    private final String uid;
    private final String token;
    private final String userName;

    public UserInfo(String uid, String token, String userName) {
        this.uid = uid;
        this.token = token;
        this.userName = userName;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
