/*
 * A FrameLayout whose height spec is rewritten before measuring: autogrow wins, and otherwise a
 * given parent height is forced exactly.
 */
package com.solvavo.api.ui.flex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The framework's flex container. Given the height its parent leaves, it takes that height; as
 * a tab's content with autogrow, it takes its content's height instead.
 */
public class KonyFlexLayout extends FrameLayout {
    /**
     * -1 means no height has been given, leaving the spec from the real parent in force.
     */
    private int parentHeight = -1;
    private boolean autoGrow = false;

    public KonyFlexLayout(Context context) {
        super(context);
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setAsTabContentFlexContainer(boolean autoGrow) {
        this.autoGrow = autoGrow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoGrow) {
            // Unspecified lets children take their natural height, e.g. a child with minimum
            // height 100 measures 100.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (parentHeight >= 0) {
            // e.g. parentHeight 600 measures at exactly 600, whatever the real parent asked.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void cleanup() {
        removeAllViews();
    }
}
