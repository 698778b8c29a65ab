/*
 * A TextView that is its own view object, gives itself wrap-content params when it has none, and
 * clears its text on cleanup.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The framework's text label.
 */
public class KonyLabel extends TextView {

    public KonyLabel(Context context) {
        super(context);
    }

    /** A label that no parent has laid out yet wraps its text. */
    public void applyLayout() {
        // Params that a parent has already set are left alone.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public TextView getViewObject() {
        return this;
    }

    public void cleanup() {
        setText(null);
    }
}
