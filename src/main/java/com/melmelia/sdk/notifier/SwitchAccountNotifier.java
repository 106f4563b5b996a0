package com.melmelia.sdk.notifier;

/**
 * Gets the same callbacks as login, for an account the player switched to in the channel.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
