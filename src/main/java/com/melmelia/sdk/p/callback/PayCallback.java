package com.melmelia.sdk.p.callback;

/**
 * Carries no reason: the caller only learns that the request failed.
 */
public interface PayCallback {
    /** The pay request could not reach the pay server. */
    void onFail();
}
