/* Stand-in for the channel SDK (sign-in and billing), which cannot be had here: see QuickSDK. */
package com.quicksdk;

/** The channel's extra information. */
public class Extend {
    /** The stand-in's own channel: a device guest account. */
    public static final int CHANNEL_GUEST = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_GUEST;
    }
}
