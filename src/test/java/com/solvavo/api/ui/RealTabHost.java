/*
 * Registers shadows for TabHost and its nested TabSpec. RealTabHost extends ShadowViewGroup, so it
 * keeps Robolectric's usual ViewGroup shadow and adds no methods.
 */
package com.solvavo.api.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabHost and its TabSpec by default; these empty shadows, named in
 * robolectric.properties, take their place so that the real classes run, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
