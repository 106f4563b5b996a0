/*
 * load reads the apk at path through PackageManager and keeps its Resources statically for
 * ReflectResource; ContextHolder.init must have run first. callback runs on the caller's thread
 * after every attempt, and a path that is not a readable apk leaves any earlier resources in
 * place.
 */
package com.melmelia.sdk.p.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Loads the resources of the apk at a path. Without them ReflectResource reads the app's own.
 */
public class ResourceLoader {
    private static Resources resources;

    public static Resources getResources() {
        return resources;
    }

    public static void load(String path, Runnable callback) {
        PackageManager packageManager = ContextHolder.getContext().getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        if (info != null) {
            // Pointing both source dirs at the file makes the Resources read from this uninstalled
            // apk.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            try {
                resources = packageManager.getResourcesForApplication(info.applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error(e.getMessage());
            }
        }
        callback.run();
    }
}
