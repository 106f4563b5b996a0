/*
 * Starts MainActivity under Robolectric with none of its permissions granted beforehand. It grants
 * exactly what the activity asked for and feeds back an all-granted result, as a user tapping
 * Allow would. It then prints what was asked, the loaded url, the latest toast and whether the
 * welcome cover shows.
 */
package com.mk.zycs.zqh5;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app: MainActivity under Robolectric as the Android host, the permissions allowed as a
 * user taps Allow, then prints what the screen holds. Run: mvn -B -ntp -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted in the shadow application too, so later permission checks agree with the result
        // fed back below.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] allowed = new int[request.requestedPermissions.length];
        // One granted entry per requested permission, matching the request's length.
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, allowed);
        // Runs the init and page load work the result triggers, so the prints below see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Asked for: " + Arrays.toString(request.requestedPermissions));
        System.out.println("WebView loaded: " + shadowOf(activity.webview).getLastLoadedUrl());
        System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Welcome cover shows: " + (activity.findViewById(R.id.welcom).getVisibility() == View.VISIBLE));
    }
}
