/*
 * Each getInstance makes a new object that picks its Resources and package once, in the
 * constructor, from sourceDebug and ResourceLoader's state at that moment. ResourceLoader.load and
 * the static setters must therefore run first for the loaded apk to be used. Every lookup goes
 * through getId, where getIdentifier gives 0 for an unknown name; getLayout, getDrawable and
 * getColor then throw Resources.NotFoundException.
 */
package com.melmelia.sdk.p.resloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.melmelia.sdk.p.util.ResourceLoader;

/**
 * Finds the pay dialog's layouts, views, drawables and colours by name: in the resource apk that
 * ResourceLoader loaded, under its package, or, without one or in source debug, in the app's own
 * resources.
 */
public class ReflectResource {
    private static String btwResDexpath;
    private static String btwResPackageName;
    private static boolean sourceDebug;
    private final Context context;
    private final Resources resources;
    private final String packageName;

    private ReflectResource(Context context) {
        this.context = context;
        Resources loaded = ResourceLoader.getResources();
        // sourceDebug takes precedence over a loaded apk, so resources come from the app even when
        // the apk has loaded.
        if (!sourceDebug && loaded != null) {
            resources = loaded;
            packageName = btwResPackageName;
        } else {
            resources = context.getResources();
            packageName = context.getPackageName();
        }
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    public static void setBTWResDexpath(String dexpath) {
        btwResDexpath = dexpath;
    }

    public static void setBTWResPackageName(String packageName) {
        btwResPackageName = packageName;
    }

    public static void setSourceDebug(boolean debug) {
        sourceDebug = debug;
    }

    public View getLayoutView(String name) {
        // The layout is inflated with no parent, so the root's layout parameters are dropped and
        // the caller sizes the view when adding it.
        return LayoutInflater.from(context).inflate(resources.getLayout(getId(name, "layout")), null);
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(getId(name, "drawable"), context.getTheme());
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name) {
        return getId(name, "id");
    }

    public int getColor(String name) {
        return resources.getColor(getId(name, "color"), context.getTheme());
    }

    private int getId(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }
}
