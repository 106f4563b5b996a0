/*
 * run hands the stored apk path and root url to pay.setReflectConfig. ResourceLoader.load calls
 * its callback whether or not loading worked.
 */
package com.melmelia.sdk.p;

import android.content.Context;

/**
 * Goes on with the pay flow once ResourceLoader has loaded the resource apk.
 */
class ResourceLoadCallback implements Runnable {
    private final SYSWPay pay;
    private final String path;
    private final String rootUrl;

    ResourceLoadCallback(SYSWPay pay, Context context, String path, String rootUrl) {
        this.pay = pay;
        this.path = path;
        this.rootUrl = rootUrl;
    }

    @Override
    public void run() {
        pay.setReflectConfig(path, rootUrl);
    }
}
