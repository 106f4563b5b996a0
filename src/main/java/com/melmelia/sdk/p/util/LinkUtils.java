package com.melmelia.sdk.p.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * parse returns the first http or https run up to the next whitespace, dropping the text around
 * it. open views that address, and when the link holds none it opens an empty Uri.
 */
public class LinkUtils {
    private static final Pattern HTTP = Pattern.compile("https?://\\S+");

    /** The http(s) address that the link holds, or "" when it holds none. */
    public static String parse(String link) {
        Matcher matcher = HTTP.matcher(link);
        return matcher.find() ? matcher.group() : "";
    }

    public static void open(String link, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parse(link))));
    }
}
