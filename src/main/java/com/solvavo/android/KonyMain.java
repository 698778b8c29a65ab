/*
 * The activity stores itself in a static field when created, so static helpers across the widgets
 * can reach a context without being passed one. It also carries the SDK and framework API levels
 * and finds drawables by resource name.
 */
package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

/**
 * The framework's activity. While it runs, it is the context that the widgets build their views
 * in.
 */
public class KonyMain extends Activity {
    /** The device's SDK level. */
    public static int mSDKVersion = Build.VERSION.SDK_INT;
    /**
     * The framework API level the app is written for. Apps written for 8400 and above must wrap
     * accordions that need it in a scroll view.
     */
    public static int konyAPILevel = 8300;

    private static KonyMain activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation overwrites the field, and until the first onCreate both getters return
        // null.
        activity = this;
    }

    public static KonyMain getActContext() {
        return activity;
    }

    public static Context getActivityContext() {
        return activity;
    }

    /**
     * The drawable resource of the given name. An extension such as ".png" is not part of a
     * resource name and is left off the lookup. Null when there is no such resource.
     */
    public Drawable getResourceDrawable(String name) {
        int dot = name.lastIndexOf('.');
        // e.g. "page_indicator_active.png" looks up page_indicator_active, and a name with no dot
        // is used whole.
        String resourceName = dot < 0 ? name : name.substring(0, dot);
        int id = getResources().getIdentifier(resourceName, "drawable", getPackageName());
        return id == 0 ? null : getResources().getDrawable(id, getTheme());
    }
}
