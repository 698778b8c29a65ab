/*
 * Copies a four-value margin array onto layout params and installs them on a view.
 */
package collapsible.tabs;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Puts the left, top, right and bottom margins onto the params, and the params onto the view. */
    public static void applyMargins(int[] margins, View view, ViewGroup.MarginLayoutParams params) {
        // The array needs at least four entries or indexing throws.
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        view.setLayoutParams(params);
    }
}
