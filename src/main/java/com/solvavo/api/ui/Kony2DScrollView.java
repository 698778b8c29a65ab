/*
 * A FrameLayout that lets a drag scroll its first child along the directions in a bitmask.
 * Measuring lets the child grow without bound on each scrolling axis, and interception claims a
 * drag once it passes the touch slop. onTouchEvent then turns finger motion into scrollBy, and
 * scrollTo clamps every position. The two touch methods share lastX and lastY.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The framework's scroll container. Its child is measured without a bound in each scroll
 * direction, and a drag scrolls it within the child's bounds.
 */
public class Kony2DScrollView extends FrameLayout {
    /** Scroll directions; 3, both of them, scrolls either way. */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /**
     * Tested bitwise against HORIZONTAL (1) and VERTICAL (2): 3 sets both, and 0 sets neither, so
     * nothing scrolls.
     */
    private int scrollDirection = VERTICAL;
    private final int touchSlop;
    private float lastX;
    private float lastY;

    public Kony2DScrollView(Context context) {
        super(context);
        // Scaled to the display density, so the slop is about the same physical distance on any
        // screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollDirection(int direction) {
        scrollDirection = direction;
        requestLayout();
    }

    private boolean scrolls(int direction) {
        // e.g. direction 3 & 1 = 1, so a both-ways view also scrolls horizontally.
        return (scrollDirection & direction) != 0;
    }

    @Override
    protected void measureChildWithMargins(View child, int widthMeasureSpec, int widthUsed,
            int heightMeasureSpec, int heightUsed) {
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        // UNSPECIFIED lets the child take its natural size, so content larger than this view stays
        // reachable by scrolling.
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A non-scrolling axis gets the usual bounded spec, less padding, margins and space
        // already used.
        int width = scrolls(HORIZONTAL) ? unbounded : getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + widthUsed,
                params.width);
        int height = scrolls(VERTICAL) ? unbounded : getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin + heightUsed,
                params.height);
        child.measure(width, height);
    }

    /** Takes the gesture over once it moves past the touch slop in a scroll direction. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            // Leaving the down untaken lets a child still receive taps and clicks.
            return false;
        }
        // lastX and lastY are not moved here, so the slop is measured from where the finger
        // landed; with slop 8, a 10 px horizontal move on a horizontal view is taken over.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (scrolls(HORIZONTAL) && Math.abs(event.getX() - lastX) > touchSlop
                        || scrolls(VERTICAL) && Math.abs(event.getY() - lastY) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Finger and content move opposite ways: a finger going up from y 150 to 50 gives
            // scrollBy(0, 100). After interception lastY still holds the down point, so the first
            // move handled here scrolls by the whole distance from it.
            scrollBy(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
        }
        lastX = event.getX();
        // Updated on every event, down included, so the next move's delta counts from here.
        lastY = event.getY();
        return true;
    }

    /** Keeps the scroll position within the child's bounds, and at 0 where it does not scroll. */
    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy ends in scrollTo, so every scroll passes through this clamp.
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int maxX = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // e.g. a 1000 px child in a 200 px view with no padding gives maxY 800, and a child
        // smaller than the view gives 0.
        int maxY = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        super.scrollTo(scrolls(HORIZONTAL) ? Math.max(0, Math.min(x, maxX)) : 0,
                scrolls(VERTICAL) ? Math.max(0, Math.min(y, maxY)) : 0);
    }
}
