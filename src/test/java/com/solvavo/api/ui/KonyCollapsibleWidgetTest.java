/*
 * Runs KonyCollapsibleWidget, an accordion of headers over collapsible content, under Robolectric.
 * Each tab gets a container, a text content view and logging listeners. The tests click headers
 * and read back content visibility, active indices, header skins, images, layout rules and the
 * order of listener calls. Later tests cover the scroll view wrapper, flex parents and the
 * API-level switch in KonyMain.
 */
package com.solvavo.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.flex.KonyFlexLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collapsible.tabs.DisplayUtils;
import collapsible.tabs.TabWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KonyCollapsibleWidgetTest {
    private KonyMain main;
    private KonyCollapsibleWidget widget;
    /**
     * Listener calls as text in order, e.g. "container 0", "skin 0 true", "TAB_STATE_CHANGED [0]".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startActivity() {
        // Created first because the widget and its images reach their context through KonyMain.
        main = Robolectric.buildActivity(KonyMain.class).setup().get();
        widget = new KonyCollapsibleWidget(main);
        widget.setStateChangeListener((type, tabs) -> heard.add(type + " " + Arrays.toString(tabs)));
    }

    @After
    public void restoreAPILevel() {
        // konyAPILevel is static and one test raises it to 8400, so it is put back after every
        // test.
        KonyMain.konyAPILevel = 8300;
    }

    /** A tab "Tab id" over a container that shows "content id". */
    private KonyCollapsibleWidget.Tab tab(String id, ViewGroup content) {
        // The image name carries ".png", which the resource lookup drops.
        KonyCollapsibleWidget.Tab tab = widget.new Tab(id, "Tab " + id, "page_indicator_inactive.png");
        KonyCollapsibleWidget.TabContainer container = widget.new TabContainer(tab);
        TextView text = new TextView(main);
        text.setText("content " + id);
        content.addView(text);
        // The tests read this view's visibility as the tab's collapsed or expanded state.
        container.setView(content);
        // Logs the container's report, which is expected before the skin listener's call.
        container.setAnimationListener(changed -> heard.add("container " + changed.getTabId()));
        tab.setContainer(container);
        // handleClick is the only call expected while the keyguard is locked; onExpandedChanged
        // logs the new state.
        tab.setSkinListener(new TabWidget.SkinListener() {
            public void handleClick() {
                heard.add("handleClick");
            }

            public void onExpandedChanged(KonyCollapsibleWidget.Tab changed, boolean expanded) {
                heard.add("skin " + changed.getTabId() + " " + expanded);
            }
        });
        return tab;
    }

    private void addTabs(String... ids) {
        for (String id : ids) {
            widget.addTab(tab(id, new KonyBoxLayout(main)));
        }
    }

    private void show(View view) {
        main.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after layout means only calls caused by the test's own actions are checked.
        heard.clear();
    }

    private RelativeLayout header(int index) {
        // Reads the package-private tabs list directly; the header belongs to the tab's container.
        return widget.tabs.get(index).getContainer().getHeader();
    }

    private String name(int index) {
        // The name label carries android.R.id.title and is found inside the widget's child for
        // that tab.
        return ((TextView) widget.getChildAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    private ImageView image(int index) {
        // The header's child 0 is the image's own view object, and the image is that layout's
        // child 0.
        return (ImageView) ((ViewGroup) header(index).getChildAt(0)).getChildAt(0);
    }

    private int contentVisibility(int index) {
        return widget.tabs.get(index).getContainer().getView().getVisibility();
    }

    private int drawableId(String name) {
        return main.getResources().getIdentifier(name, "drawable", main.getPackageName());
    }

    private int[] rules(int child) {
        // Rules of header child 0 (image) or 1 (label); a set flag reads RelativeLayout.TRUE, and
        // an anchor rule holds the other view's id.
        return ((RelativeLayout.LayoutParams) header(0).getChildAt(child).getLayoutParams()).getRules();
    }

    @Test
    public void buildsInsertsAndRemovesTabs() {
        widget.addTab(tab("a", new KonyBoxLayout(main)));
        widget.addTab(tab("c", new KonyBoxLayout(main)));
        // addTabAt puts b between a and c.
        widget.addTabAt(tab("b", new KonyBoxLayout(main)), 1);
        show(widget.getViewObject());

        assertEquals(Arrays.asList("Tab a", "Tab b", "Tab c"), Arrays.asList(name(0), name(1), name(2)));
        assertEquals(drawableId("page_indicator_inactive"), shadowOf(image(1).getDrawable()).getCreatedFromResId());
        // A tab starts collapsed, with its content GONE.
        assertEquals(View.GONE, contentVisibility(1));

        widget.removeTabAt(0);
        widget.removeTabById("c");
        assertEquals(1, widget.getChildCount());
        assertEquals("Tab b", name(0));
    }

    @Test
    public void clickTogglesTabsAndTellsTheListeners() {
        addTabs("0", "1", "2");
        show(widget.getViewObject());

        header(0).performClick();
        assertEquals(View.VISIBLE, contentVisibility(0));
        // Expanding logs the container, then the skin listener, then the state change.
        assertEquals(Arrays.asList("container 0", "skin 0 true", "TAB_STATE_CHANGED [0]"), heard);
        header(1).performClick();
        // Without mutual exclusion several tabs can be open at once.
        assertEquals("[0, 1]", Arrays.toString(widget.getActiveTabs()));
        header(1).performClick();
        assertEquals(View.GONE, contentVisibility(1));
        assertEquals("[0]", Arrays.toString(widget.getActiveTabs()));

        // setActiveTabs replaces the whole set, so tab 0 collapses.
        widget.setActiveTabs(new int[] {1, 2});
        assertEquals("[1, 2]", Arrays.toString(widget.getActiveTabs()));
        assertEquals(View.GONE, contentVisibility(0));
    }

    @Test
    public void mutualExclusionCollapsesTheOthers() {
        addTabs("0", "1", "2");
        widget.setMutualExclusive(true);
        show(widget.getViewObject());

        header(0).performClick();
        // Opening 2 collapses 0, and clicking the open tab then closes it, leaving none active.
        header(2).performClick();
        assertEquals("[2]", Arrays.toString(widget.getActiveTabs()));
        assertEquals(View.GONE, contentVisibility(0));
        header(2).performClick();
        assertEquals(0, widget.getActiveTabs().length);

        // Given two indices under mutual exclusion, only the first stays active.
        widget.setActiveTabs(new int[] {1, 2});
        assertEquals("[1]", Arrays.toString(widget.getActiveTabs()));
    }

    @Test
    public void whileLockedAClickGoesToTheSkinListenerOnly() {
        addTabs("0", "1");
        // This tab has neither a container nor a skin listener.
        widget.addTab(widget.new Tab("2", "Tab 2", "page_indicator_inactive.png"));
        show(widget.getViewObject());
        // With the keyguard locked, a header click may only reach handleClick and must change no
        // state.
        shadowOf(main.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);

        header(0).performClick();
        ((ViewGroup) widget.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("handleClick"), heard);
        assertEquals(View.GONE, contentVisibility(0));
        assertEquals(0, widget.getActiveTabs().length);
    }

    @Test
    public void skinsAndImagesFollowTheTabState() {
        addTabs("0", "1");
        // As the assertions read them: the first skin shows when expanded, the second when
        // collapsed, the third while pressed.
        widget.applySkins(new DisplayUtils(Color.GREEN, Color.WHITE, 0),
                new DisplayUtils(Color.GRAY, Color.BLACK, 0), new DisplayUtils(Color.BLUE, Color.YELLOW, 0));
        ColorDrawable expandedImage = new ColorDrawable(Color.MAGENTA);
        widget.setExpandedImage(expandedImage);
        // The collapsed image is found by resource name, and the expanded one is used as the
        // object given.
        widget.setCollapsedImage("page_indicator_active.png");
        show(widget.getViewObject());
        KonyLabel label = header(0).findViewById(android.R.id.title);

        assertEquals(Color.GRAY, background(header(0)));
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        assertEquals(drawableId("page_indicator_active"), shadowOf(image(0).getDrawable()).getCreatedFromResId());

        header(0).performClick();
        assertEquals(Color.GREEN, background(header(0)));
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertSame(expandedImage, image(0).getDrawable());

        header(0).setPressed(true);
        assertEquals(Color.BLUE, background(header(0)));
        assertEquals(Color.YELLOW, label.getCurrentTextColor());

        widget.setTabName("Renamed", 1);
        assertEquals("Renamed", name(1));
    }

    private static int background(View header) {
        // The header background follows view state; getCurrent is the drawable for the present
        // state, a GradientDrawable whose colour is read back.
        return ((GradientDrawable) header.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void imageSideAndNameAlignmentPlaceTheHeader() {
        addTabs("0");
        int image = 0, label = 1;
        // By default the image sits at the right and the name at the left.
        assertEquals(RelativeLayout.TRUE, rules(image)[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules(label)[RelativeLayout.ALIGN_PARENT_LEFT]);

        widget.setImagePosition(KonyCollapsibleWidget.HEADER_IMAGE_POS_LEFT);
        assertEquals(RelativeLayout.TRUE, rules(image)[RelativeLayout.ALIGN_PARENT_LEFT]);
        // With the image left, the name is anchored right of the view with id 200.
        assertEquals(200, rules(label)[RelativeLayout.RIGHT_OF]);
        widget.setTabNameAlignment(KonyCollapsibleWidget.KONY_TEXT_DIRECTION_RIGHT);
        assertEquals(RelativeLayout.TRUE, rules(label)[RelativeLayout.ALIGN_PARENT_RIGHT]);

        widget.setImagePosition(KonyCollapsibleWidget.HEADER_IMAGE_POS_RIGHT);
        assertEquals(200, rules(label)[RelativeLayout.LEFT_OF]);
        widget.setTabNameAlignment(KonyCollapsibleWidget.KONY_TEXT_DIRECTION_CENTER);
        // Centring clears the LEFT_OF anchor and centres the name in the parent.
        assertEquals(0, rules(label)[RelativeLayout.LEFT_OF]);
        assertEquals(RelativeLayout.TRUE, rules(label)[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void laysOutTheWidget() {
        addTabs("0", "1");
        widget.setMargins(new int[] {1, 2, 3, 4});
        widget.setPadding(new int[] {2, 0, 0, 0});
        // The second call replaces the first padding.
        widget.setPadding(new int[] {2, 1, 0, 0});
        widget.setWeight(2);
        widget.setScreenLevel(true);
        widget.applyLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(4, widget.getPaddingLeft());
        assertEquals(1, widget.getPaddingTop());
        // With a weight the width is 0, so LinearLayout shares space by weight; screen level makes
        // the height MATCH_PARENT.
        assertEquals(0, params.width);
        assertEquals(2f, params.weight, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        widget.setVisible(false);
        assertEquals(View.GONE, widget.getVisibility());
        widget.setWidgetVisibility(View.VISIBLE);
        assertSame(widget, widget.getViewObject());

        widget.setHeight(200);
        // With a fixed height the view object becomes a Kony2DScrollView over a wrapper whose
        // child 0 is the widget.
        View scrollView = widget.getViewObject();
        assertTrue(scrollView instanceof Kony2DScrollView);
        assertSame(widget, ((ViewGroup) ((ViewGroup) scrollView).getChildAt(0)).getChildAt(0));
        widget.applyLayoutParams();
        assertEquals(200, scrollView.getLayoutParams().height);
        // Content 1000 px tall makes the widget taller than the 200 px view, so there is room to
        // scroll.
        widget.tabs.get(0).getContainer().getView().setMinimumHeight(1000);
        widget.setActiveTabs(new int[] {0});
        show(scrollView);
        drag(scrollView, 150, 0);
        assertEquals(150, scrollView.getScrollY());
        drag(scrollView, 150, -5000);
        // Dragging far past the end must stop at the child's height minus the view's height.
        assertEquals(((ViewGroup) scrollView).getChildAt(0).getHeight() - scrollView.getHeight(), scrollView.getScrollY());
        assertEquals(320, widget.getPreferredWidth());
        assertEquals(480, widget.getPreferredHeight());

        ViewGroup content = (ViewGroup) widget.tabs.get(0).getContainer().getView();
        widget.cleanup();
        // cleanup must empty each tab's content view.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void flexParentWrapsItAndFlexContentTakesTheHeightBelowItsHeader() {
        KonyFlexLayout content = new KonyFlexLayout(main);
        View child = new View(main);
        child.setMinimumHeight(100);
        widget.addTab(tab("0", content));
        content.addView(child);
        widget.setActiveTabs(new int[] {0});
        KonyFlexLayout root = new KonyFlexLayout(main);
        root.addView(widget.getViewObject(), new ViewGroup.LayoutParams(400, 600));
        measureTwice(root);
        // Without flex settings, the expanded content takes the 600 px left below its header.
        assertEquals(600 - header(0).getMeasuredHeight(), content.getMeasuredHeight());

        widget.setParentTypeFlex();
        widget.setEnableAutogrowHeight(true);
        root.removeAllViews();
        View scrollView = widget.getViewObject();
        assertTrue(scrollView instanceof Kony2DScrollView);
        root.addView(scrollView, new ViewGroup.LayoutParams(400, 600));
        measureTwice(root);
        // As a flex child with autogrow, the widget is wrapped in a scroll view and the content
        // keeps only its child's 100 px.
        assertEquals(100, content.getMeasuredHeight());
    }

    @Test
    public void measuresWithNoScrollViewFromAPILevel8400AndATabWithNoContainer() {
        // From 8400 no scroll view is added, and a tab without a container must not break
        // measuring.
        KonyMain.konyAPILevel = 8400;
        addTabs("0");
        widget.addTab(widget.new Tab("1", "Tab 1", "page_indicator_inactive.png"));
        show(widget.getViewObject());
        assertTrue(header(0).getMeasuredHeight() > 0);
    }

    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // This 100 px move passes the touch slop. Whether the scroll view takes the gesture here
        // or from the down, its total scroll comes to fromY - toY, so 150 to 0 scrolls 150.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, fromY - 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static void measureTwice(View root) {
        // Measures the root at exactly 400 x 600 two times, and sizes are read after the second
        // pass.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        }
    }
}
