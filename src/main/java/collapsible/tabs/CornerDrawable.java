package collapsible.tabs;

import android.graphics.drawable.GradientDrawable;

/**
 * A skin's background, whose corners can be rounded one by one with setCornerRadii.
 */
public class CornerDrawable extends GradientDrawable {
}
