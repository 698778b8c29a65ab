/*
 * Runs TabPager under Robolectric against a real ViewPager. Pages are recorded Page objects, so
 * the tests can see which views the pager makes, wraps in scroll views, reuses and releases, and
 * every listener call is logged as text in order. The tests add and remove tabs, swipe, tap
 * indicator dots and set the active tab, then check that the page shown, the active index and the
 * dot images agree.
 */
package collapsible.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.Kony2DScrollView;
import com.solvavo.api.ui.KonyImage2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPagerTest {
    private KonyMain main;
    private TabPager pager;
    /**
     * Child 0 of the pager's root view; the tests read its current item and children directly.
     */
    private ViewPager viewPager;
    /**
     * Listener calls as text in order, e.g. "selected 1", "changed 1", "TAB_SELECTED [1]".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Keyed by tab id, so a test can count how often each page was released.
     */
    private final Map<String, Page> pages = new HashMap<>();

    /** A page whose view is a TextView "page id". */
    private class Page implements TabWidget.TabView {
        private final String id;
        private final boolean nativeView;
        /**
         * Counts release calls, which tells a dropped page from a kept one.
         */
        private int released = 0;

        Page(String id, boolean nativeView) {
            this.id = id;
            this.nativeView = nativeView;
        }

        public View getView() {
            // A new TextView on each call and with no tag, while pageView matches on a tag equal
            // to the id, so the tests expect the pager to set that tag.
            TextView view = new TextView(main);
            view.setText("page " + id);
            return view;
        }

        public boolean hasNativeView() {
            return nativeView;
        }

        public void release() {
            released++;
        }
    }

    @Before
    public void startActivity() {
        // The activity comes first because TabPager reaches its context through KonyMain.
        main = Robolectric.buildActivity(KonyMain.class).setup().get();
        pager = new TabPager(main, index -> heard.add("selected " + index), index -> heard.add("changed " + index));
        pager.setStateChangeListener((type, tabs) -> heard.add(type + " " + Arrays.toString(tabs)));
        viewPager = (ViewPager) ((ViewGroup) pager.getViewObject()).getChildAt(0);
    }

    @After
    public void unblockInput() {
        // The flag is static, so a test that blocks input must not leave it set for the next one.
        DeviceInfo.setInputBlocked(false);
    }

    private TabPager.TabItem item(String id, boolean nativeView) {
        // An inner TabItem of this pager titled "Page id"; only its title and tab view matter
        // here.
        TabPager.TabItem item = pager.new TabItem(id, "Page " + id, null, 0);
        Page page = new Page(id, nativeView);
        pages.put(id, page);
        item.setTabView(page);
        return item;
    }

    private void addPages(String... ids) {
        for (String id : ids) {
            // Only id "0" claims a native view, so only that page should appear without a scroll
            // view.
            pager.addTab(item(id, id.equals("0")));
        }
    }

    private void show() {
        // Attaching the view and draining the main looper runs layout and posted work before any
        // assertion.
        main.setContentView(pager.getViewObject());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager's child that holds the page, or null when the page is not made. */
    private View pageView(String id) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            // A wrapped page is found through the scroll view's first child, but the pager's own
            // child is returned, so tests can check the wrapper's type.
            View page = child instanceof Kony2DScrollView ? ((ViewGroup) child).getChildAt(0) : child;
            if (page != null && id.equals(page.getTag())) {
                return child;
            }
        }
        return null;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            titles.add(viewPager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private ViewGroup dots() {
        // Root child 1 is the indicator area, and its child 0 holds one dot per page.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) pager.getViewObject()).getChildAt(1)).getChildAt(0);
    }

    private KonyImage2 dot(int index) {
        // Each dot is a KonyImage2 inside its own view object, so the image is that layout's child
        // 0.
        return (KonyImage2) ((ViewGroup) dots().getChildAt(index)).getChildAt(0);
    }

    private String dotImages() {
        int active = main.getResources().getIdentifier("page_indicator_active", "drawable", main.getPackageName());
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < dots().getChildCount(); i++) {
            Drawable image = dot(i).getDrawable();
            // e.g. "o*o" means three dots with only the middle one showing the active image.
            images.append(shadowOf(image).getCreatedFromResId() == active ? '*' : 'o');
        }
        return images.toString();
    }

    private void swipeLeft() {
        int width = viewPager.getWidth();
        // For a width of 320: down at 310, moves to 246, 182, 118 and 54, and up at 54. That is a
        // drag of four fifths of the width, enough to settle on the next page.
        viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 50, 0));
        for (int step = 1; step <= 4; step++) {
            viewPager.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE,
                    width - 10 - step * width / 5, 50, 0));
        }
        viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, width / 5 - 10, 50, 0));
        idle();
    }

    @Test
    public void makesNearPagesAndReleasesThoseItDrops() {
        addPages("0", "1", "2", "3", "4", "5");
        pager.setShowIndicator(true);
        show();

        // Page 0 is native and added as it is; page 1 is wrapped in a scroll view; page 3, two
        // away from the current page, is not made yet.
        assertTrue(pageView("0") instanceof LinearLayout);
        assertTrue(pageView("1") instanceof Kony2DScrollView);
        assertNull(pageView("3"));
        View pageOneScrollView = pageView("1");

        // Moving to 2 drops page 0, then moving to 4 drops pages 1 and 2, and each release must
        // run exactly once.
        pager.setActiveTabs(new int[] {2});
        pager.setActiveTabs(new int[] {4});
        assertNull(pageView("0"));
        assertEquals(1, pages.get("0").released);
        assertEquals(1, pages.get("1").released);
        // Page 5 must reuse the very scroll view that page 1 had.
        assertSame(pageOneScrollView, pageView("5"));
    }

    @Test
    public void insertsAndRemovesPages() {
        addPages("0", "1", "2");
        pager.setShowIndicator(true);
        show();

        // Inserting at 1 moves the old pages 1 and 2 along by one, and the dots follow.
        pager.insertTab(item("new", false), 1);
        idle();
        assertEquals(Arrays.asList("Page 0", "Page new", "Page 1", "Page 2"), titles());
        assertEquals(4, dots().getChildCount());
        pager.removeTabAt(0);
        pager.removeTabById("2");
        // An unknown id must be ignored without error.
        pager.removeTabById("missing");
        idle();
        assertEquals(Arrays.asList("Page new", "Page 1"), titles());
        assertEquals(2, dots().getChildCount());
        assertTrue(pages.get("0").released > 0);

        pager.removeTabAt(0);
        pager.removeTabAt(0);
        // With no pages left, setting an active tab must not throw, and no dots remain.
        pager.setActiveTabs(new int[] {0});
        assertEquals(0, dots().getChildCount());
    }

    @Test
    public void swipeAndDotTapChangeThePage() {
        addPages("0", "1", "2");
        pager.setShowIndicator(true);
        show();
        heard.clear();

        swipeLeft();
        assertEquals(1, viewPager.getCurrentItem());
        // Order matters: the selection listener, then the change listener, then the state-change
        // event with the new index.
        assertEquals(Arrays.asList("selected 1", "changed 1", "TAB_SELECTED [1]"), heard);
        assertEquals("o*o", dotImages());

        dot(2).performClick();
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(2, pager.getActiveTabs()[0]);
        assertTrue(heard.contains("changed 2"));
        assertEquals("oo*", dotImages());

        // Index 9 is out of range for three pages and leaves the page where it is.
        pager.setActiveTabs(new int[] {9});
        assertEquals(2, viewPager.getCurrentItem());
        pager.setActiveTabs(new int[] {0});
        assertEquals(0, pager.getActiveTabs()[0]);
        assertEquals("*oo", dotImages());
    }

    @Test
    public void blockedInputIgnoresSwipeAndDotTap() {
        addPages("0", "1", "2");
        pager.setShowIndicator(true);
        show();
        heard.clear();
        // Set after show, so setup runs normally and only the later swipe and tap are blocked.
        DeviceInfo.setInputBlocked(true);

        swipeLeft();
        dot(2).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals(0, pager.getActiveTabs()[0]);
        // No listener call at all is expected for the rejected gestures.
        assertTrue(heard.isEmpty());
        assertEquals("*oo", dotImages());
    }

    @Test
    public void indicatorShowsActiveAndInactiveImages() {
        addPages("0", "1", "2");
        pager.setShowIndicator(true);
        show();
        assertEquals("*oo", dotImages());

        ColorDrawable on = new ColorDrawable(Color.BLUE);
        ColorDrawable off = new ColorDrawable(Color.GRAY);
        // Image objects are used as given, and setting them updates dots already shown.
        pager.setActiveImage(on);
        pager.setInactiveImage(off);
        assertSame(on, dot(0).getDrawable());
        assertSame(off, dot(2).getDrawable());
        pager.setActiveTabs(new int[] {2});
        assertSame(off, dot(0).getDrawable());
        assertSame(on, dot(2).getDrawable());

        dot(1).setImageDrawable(null);
        // handleOrientationChnage must give the cleared dot its inactive image back.
        pager.handleOrientationChnage();
        assertSame(off, dot(1).getDrawable());

        // A resource name with its extension; it names the active image's resource, so two dots
        // read as active.
        pager.setInactiveImage("page_indicator_active.png");
        assertEquals("**o", dotImages());
        pager.setShowIndicator(false);
        // Hiding the indicator leaves only the ViewPager in the root, and swiping still changes
        // the page.
        assertEquals(1, ((ViewGroup) pager.getViewObject()).getChildCount());
        pager.setActiveTabs(new int[] {0});
        swipeLeft();
        assertEquals(1, pager.getActiveTabs()[0]);

        // Blank names leave every dot without a drawable, and showing the indicator again keeps
        // the current page.
        pager.setInactiveImage("   ");
        pager.setActiveImage(" ");
        pager.setShowIndicator(true);
        assertEquals(1, viewPager.getCurrentItem());
        swipeLeft();
        assertEquals(2, viewPager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertNull(dot(i).getDrawable());
        }
    }

    /** The page shown, getActiveTabs() and the one active dot all tell the same page. */
    private void assertShowing(int page) {
        char[] images = new char[dots().getChildCount()];
        Arrays.fill(images, 'o');
        // e.g. page 1 of three gives "o*o".
        images[page] = '*';
        assertEquals(page, viewPager.getCurrentItem());
        assertEquals(page, pager.getActiveTabs()[0]);
        assertEquals(new String(images), dotImages());
    }

    @Test
    public void pageShownActiveIndexAndDotAgreeAfterInsertAndRemove() {
        addPages("A", "B", "C", "D");
        pager.setShowIndicator(true);
        show();

        // Removing a page other than the one shown keeps page 0 shown.
        pager.removeTabById("B");
        idle();
        assertShowing(0);
        dot(1).performClick();
        assertShowing(1);
        dot(2).performClick();
        assertShowing(2);

        // D was shown at index 2; after its removal the pager is expected back at page 0.
        pager.removeTabById("D");
        idle();
        assertShowing(0);

        dot(1).performClick();
        // Inserting at 0 while C is shown is expected to show the new page 0, E.
        pager.insertTab(item("E", false), 0);
        idle();
        assertShowing(0);
        assertEquals(Arrays.asList("Page E", "Page A", "Page C"), titles());
    }

    @Test
    public void laysOutThePager() {
        addPages("0", "1", "2");
        // Height, margins and padding are set before showing and must land on the root's
        // LinearLayout params and padding.
        pager.setHeight(300);
        pager.setMargins(new int[] {1, 2, 3, 4});
        pager.setPadding(new int[] {5, 6, 7, 8});
        View root = pager.getViewObject();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        assertEquals(300, params.height);
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(Arrays.asList(5, 6, 7, 8), Arrays.asList(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
        pager.setVisible(false);
        assertEquals(View.GONE, root.getVisibility());
        pager.setWidgetVisibility(View.VISIBLE);

        pager.setShowIndicator(true);
        show();
        // With a height set, even page 0, whose view is native, is expected inside a scroll view.
        assertTrue(pageView("0") instanceof Kony2DScrollView);
        pager.setFocus();
        assertTrue(root.isFocused());
        pager.setTabName("Renamed", 1);
        assertEquals("Renamed", titles().get(1));
        assertEquals(320, pager.getPreferredWidth());
        assertEquals(480, pager.getPreferredHeight());

        // cleanup must detach the adapter, remove every dot and release the pages.
        pager.cleanup();
        assertNull(viewPager.getAdapter());
        assertEquals(0, dots().getChildCount());
        assertFalse(pages.get("0").released == 0);
    }
}
