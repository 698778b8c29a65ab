/*
 * Holds an immutable skin (background colour, font colour and corner radius) and turns it into
 * view backgrounds and text colours. Widgets keep one skin per state and apply it through
 * getDrawable and applyTextStyle, while the static helpers convert dp to pixels and turn image
 * objects into drawables.
 */
package collapsible.tabs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * A skin: the background colour, font colour and corner radius (in pixels) of a widget part,
 * with the display helpers that the widgets share.
 */
public class DisplayUtils {
    private final int backgroundColor;
    private final int fontColor;
    /**
     * In pixels, handed unchanged to GradientDrawable.setCornerRadius.
     */
    private final int cornerRadius;

    /** The default skin: no background, black text, square corners. */
    public DisplayUtils() {
        this(Color.TRANSPARENT, Color.BLACK, 0);
    }

    public DisplayUtils(int backgroundColor, int fontColor, int cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
        this.cornerRadius = cornerRadius;
    }

    /**
     * A new drawable of this skin's background on each call, so that callers may change it.
     * Rounded, all four corners get the skin's radius.
     */
    public Drawable getDrawable(boolean rounded) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        if (rounded) {
            // Unrounded, the radius is never set and the corners stay square whatever cornerRadius
            // holds.
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void applyTextStyle(TextView view) {
        view.setTextColor(fontColor);
    }

    /** Density-independent pixels to pixels; needs no activity. */
    public static int toPixels(int dp) {
        // Uses the system display's density, e.g. 3 dp at density 1.5 is 4.5, which Math.round
        // makes 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** An image object as a drawable: a Drawable as it is, a Bitmap wrapped, anything else none. */
    public static Drawable resolveDrawable(Object image) {
        if (image instanceof Bitmap) {
            // Wrapped with system resources, so the bitmap is scaled for the system display's
            // density.
            return new BitmapDrawable(Resources.getSystem(), (Bitmap) image);
        }
        return image instanceof Drawable ? (Drawable) image : null;
    }

    /** Detaches the drawable from the view it was drawn on. */
    public static void releaseDrawable(Drawable drawable) {
        if (drawable != null) {
            // With no callback the drawable can no longer ask its former view to redraw or
            // schedule frames.
            drawable.setCallback(null);
        }
    }
}
