/*
 * A vertical LinearLayout whose cleanup removes every child view.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The framework's box: its children stand one below the other.
 */
public class KonyBoxLayout extends LinearLayout {

    public KonyBoxLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void cleanup() {
        // Only detaches the children and calls no cleanup of theirs.
        removeAllViews();
    }
}
