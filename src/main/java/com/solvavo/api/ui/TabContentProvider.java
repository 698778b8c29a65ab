/*
 * Supplies a tab's content view and says whether that view scrolls on its own.
 */
package com.solvavo.api.ui;

import android.view.View;

/**
 * Gives a tab of a KonyTabWidget its content; handed in by the caller.
 */
public interface TabContentProvider {
    View createContent();

    /** True when the content scrolls by itself and needs no scroll view around it. */
    boolean handlesScrolling();
}
