/*
 * An ImageView that shows either a named drawable resource or an image object, always inside its
 * own LinearLayout wrapper. Margins and padding are only stored by their setters and reach the
 * view when applyLayout runs.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;

import collapsible.tabs.DisplayUtils;

/**
 * The framework's image. It is shown inside its own layout, getViewObject(), as child 0.
 */
public class KonyImage2 extends ImageView {
    private LinearLayout viewObject;
    private String imageUri;
    /**
     * The setters keep the caller's array itself, so later changes to it show on the next
     * applyLayout.
     */
    private int[] margins = {0, 0, 0, 0};
    private int[] padding = {0, 0, 0, 0};

    public KonyImage2(Context context) {
        super(context);
    }

    public LinearLayout getViewObject() {
        // Made once, on first request, with this image as its only child at index 0.
        if (viewObject == null) {
            viewObject = new LinearLayout(getContext());
            viewObject.addView(this);
        }
        return viewObject;
    }

    /** Shows the drawable resource of that name at once. */
    public void setImageUri(String name) {
        imageUri = name;
        refresh();
    }

    /** Shows the named image again. */
    public void refresh() {
        if (imageUri != null) {
            // Needs the KonyMain activity to exist, and a name with no matching resource clears
            // the image.
            setImageDrawable(KonyMain.getActContext().getResourceDrawable(imageUri));
        }
    }

    public void setImageObjectDrawable(Object image) {
        // Forgetting the name stops refresh from replacing this object image.
        imageUri = null;
        setImageDrawable(DisplayUtils.resolveDrawable(image));
    }

    /** Left, top, right, bottom; applied by applyLayout. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** Left, top, right, bottom; applied by applyLayout. */
    public void setPadding(int[] padding) {
        this.padding = padding;
    }

    public void applyLayout() {
        // Existing LinearLayout params are kept and edited, and any other kind is replaced by
        // wrap-content params.
        LinearLayout.LayoutParams params = getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) getLayoutParams()
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        setLayoutParams(params);
        // This four-int call is View.setPadding, not the array setter above.
        setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void cleanup() {
        imageUri = null;
        setImageDrawable(null);
    }
}
