/*
 * Robolectric tests that drive a KonyTabWidget inside a freshly built KonyMain activity. Each test
 * builds a widget through newWidget, whose listeners log every creation, click, block and state
 * change into heard as text. Each test then adds TextView tabs, shows the widget and checks
 * headers, shown content, skin colours, layout params and the exact order of the logged events.
 * Settings that shape headers or content, such as skins, header height or screen level, are
 * applied before the tabs are added.
 */
package com.solvavo.api.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.flex.KonyFlexLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import collapsible.tabs.DisplayUtils;
import collapsible.tabs.TabWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KonyTabWidgetTest {
    /**
     * Three skins with distinct colours, so each assertion can tell which one painted a view. As
     * skinsHeadersByState reads them, the arguments are header background, title colour and a
     * corner radius of 10.
     */
    private static final DisplayUtils SELECTED = new DisplayUtils(Color.RED, Color.WHITE, 10);
    private static final DisplayUtils NORMAL = new DisplayUtils(Color.GRAY, Color.BLACK, 10);
    private static final DisplayUtils PRESSED = new DisplayUtils(Color.BLUE, Color.YELLOW, 10);

    private KonyMain main;
    /**
     * Every listener callback is logged here as text and compared whole where order matters. JUnit
     * 4 makes a new instance per test, so the log starts empty in each.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void startActivity() {
        main = Robolectric.buildActivity(KonyMain.class).setup().get();
    }

    private KonyTabWidget newWidget() {
        // The creation callback logs "created i" when a tab's content is built, and the click
        // listener logs "clicked i" or "blocked".
        KonyTabWidget widget = new KonyTabWidget(main, index -> heard.add("created " + index),
                new TabWidget.OnTabClickListener() {
                    public void onTabClicked(int index) {
                        heard.add("clicked " + index);
                    }

                    public void onTabClickBlocked() {
                        heard.add("blocked");
                    }
                });
        // State changes log their type and the active indices, for example "TAB_CHANGED [2]" after
        // the third tab is tapped.
        widget.setStateChangeListener((type, tabs) -> heard.add(type + " " + Arrays.toString(tabs)));
        return widget;
    }

    /** One tab an icon, named "Tab i", whose content is a TextView "content i". */
    private void addTabs(KonyTabWidget widget, boolean handlesScrolling, Object... icons) {
        for (int i = 0; i < icons.length; i++) {
            // TabInfo is an inner class, so the widget is its enclosing instance; the last
            // argument is the tab's index.
            KonyTabWidget.TabInfo tab = widget.new TabInfo("id" + i, "Tab " + i, icons[i], i);
            // A fresh local on each pass, so each provider returns its own tab's text rather than
            // the last one.
            String text = "content " + i;
            tab.setContentProvider(new TabContentProvider() {
                public View createContent() {
                    TextView view = new TextView(main);
                    view.setText(text);
                    return view;
                }

                // Every tab added in one call shares this flag; contentWhen uses it to vary the
                // scroll wrapping.
                public boolean handlesScrolling() {
                    return handlesScrolling;
                }
            });
            widget.addTab(tab);
        }
    }

    private void show(View view) {
        main.setContentView(view);
        // Robolectric's main looper runs queued work only when idled, so layout and posted
        // callbacks finish before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View header(KonyTabWidget widget, int index) {
        return widget.getTabHost().getTabWidget().getChildTabViewAt(index);
    }

    private static TextView title(KonyTabWidget widget, int index) {
        return header(widget, index).findViewById(android.R.id.title);
    }

    private static TextView shownContent(KonyTabWidget widget) {
        // Content is a container whose first child is the TextView, or a Kony2DScrollView holding
        // that container, so the scroll case is unwrapped one level.
        View content = widget.getTabHost().getCurrentView();
        if (content instanceof Kony2DScrollView) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (TextView) ((ViewGroup) content).getChildAt(0);
    }

    private void touch(View view) {
        // A down and an up at the same point 10 ms apart make a tap; View posts the click on the
        // up event, hence the idle afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(View view) {
        // The header background changes with view state, so getCurrent picks the drawable for the
        // present state, and its default colour is the skin in force.
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void showsTabsWithIconsAndContent() {
        KonyTabWidget widget = newWidget();
        widget.applySkins(SELECTED, NORMAL, PRESSED);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // One icon is given as an image file name and one as a Bitmap. The assertions expect the
        // name to resolve to the drawable of that name without its extension, and the Bitmap to be
        // used as is.
        addTabs(widget, false, "page_indicator_active.png", bitmap);
        show(widget.getViewObject());

        assertEquals(2, widget.getTabHost().getTabWidget().getTabCount());
        assertEquals("Tab 1", title(widget, 1).getText().toString());
        int iconId = main.getResources().getIdentifier("page_indicator_active", "drawable", main.getPackageName());
        assertEquals(iconId, shadowOf(((KonyTabWidget.KonyTabIndicator) header(widget, 0)).iconDrawable).getCreatedFromResId());
        assertSame(bitmap, ((BitmapDrawable) ((KonyTabWidget.KonyTabIndicator) header(widget, 1)).iconDrawable).getBitmap());
        assertEquals("content 0", shownContent(widget).getText().toString());
        assertTrue(shownContent(widget).isShown());

        // Switching builds the second tab's content, so both creation events are logged; their
        // order is not checked.
        widget.setActiveTab(1);
        assertEquals("content 1", shownContent(widget).getText().toString());
        assertTrue(heard.contains("created 0") && heard.contains("created 1"));
    }

    @Test
    public void switchesTabsByTouchAndByCall() {
        KonyTabWidget widget = newWidget();
        addTabs(widget, false, null, null, null);
        show(widget.getViewObject());
        // Drops the events logged while adding and showing tabs, so only the tap's events remain.
        heard.clear();

        touch(header(widget, 2));
        // The click is reported before the content is created, and the state change comes last.
        assertEquals(Arrays.asList("clicked 2", "created 2", "TAB_CHANGED [2]"), heard);
        assertEquals(2, widget.getActiveTabs()[0]);
        assertEquals("content 2", shownContent(widget).getText().toString());

        widget.setActiveTabs(new int[] {1});
        assertEquals(1, widget.getActiveTabs()[0]);
        assertTrue(heard.contains("TAB_CHANGED [1]"));
        widget.setActiveTabs(new int[0]);
        assertEquals(1, widget.getActiveTabs()[0]);
        widget.setActiveTab(0);
        assertEquals("content 0", shownContent(widget).getText().toString());
    }

    /**
     * The sw600dp qualifier gives a tablet-sized screen, where a tap is expected to be reported as
     * blocked, with no click callback and tab 0 still active.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletTouchIsBlockedAndReported() {
        KonyTabWidget widget = newWidget();
        addTabs(widget, false, null, null);
        show(widget.getViewObject());

        touch(header(widget, 1));
        assertTrue(heard.contains("blocked"));
        assertFalse(heard.contains("clicked 1"));
        assertEquals(0, widget.getActiveTabs()[0]);
    }

    @Test
    public void skinsHeadersByState() {
        KonyTabWidget widget = newWidget();
        widget.applySkins(SELECTED, NORMAL, PRESSED);
        addTabs(widget, false, null, null);
        show(widget.getViewObject());
        View tabLine = widget.findViewById(widget.tabLineId);

        assertEquals(Color.RED, color(header(widget, 0)));
        assertEquals(Color.GRAY, color(header(widget, 1)));
        // GradientDrawable lists radii as x,y pairs clockwise from top-left, so 10 in the first
        // four values rounds only the top corners.
        assertArrayEquals(new float[] {10, 10, 10, 10, 0, 0, 0, 0},
                ((GradientDrawable) header(widget, 0).getBackground().getCurrent()).getCornerRadii(), 0);
        assertEquals(Color.WHITE, title(widget, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, title(widget, 1).getCurrentTextColor());
        assertEquals(Color.RED, color(tabLine));
        assertArrayEquals(new float[8], ((GradientDrawable) tabLine.getBackground().getCurrent()).getCornerRadii(), 0);

        widget.setActiveTab(1);
        assertEquals(Color.RED, color(header(widget, 1)));
        assertEquals(Color.GRAY, color(header(widget, 0)));
        assertEquals(Color.WHITE, title(widget, 1).getCurrentTextColor());
        assertEquals(Color.BLACK, title(widget, 0).getCurrentTextColor());

        View before = header(widget, 1);
        Object background = before.getBackground();
        // Rebuilding on orientation change gives the header a new background object but keeps the
        // selected colour.
        widget.handleOrientationChnage();
        assertNotSame(background, before.getBackground());
        assertEquals(Color.RED, color(before));

        widget.setShowTabLine(false);
        assertEquals(View.INVISIBLE, tabLine.getVisibility());
        // A hidden line is invisible and zero high, so it leaves no gap; shown again it gets 6 dp
        // in pixels.
        assertEquals(0, tabLine.getLayoutParams().height);
        widget.setShowTabLine(true);
        assertEquals(View.VISIBLE, tabLine.getVisibility());
        assertEquals(DisplayUtils.toPixels(6), tabLine.getLayoutParams().height);
    }

    @Test
    public void twoSkinsBorrowTheMissingOneAndFewerUsePlainHeaders() {
        KonyTabWidget widget = newWidget();
        // A missing skin is filled from another one: pressed from selected, selected from pressed,
        // and normal from pressed.
        widget.setSkins(SELECTED, NORMAL, null);
        assertSame(SELECTED, widget.pressedSkin);
        widget.setSkins(null, NORMAL, PRESSED);
        assertSame(PRESSED, widget.selectedSkin);
        widget.setSkins(SELECTED, null, PRESSED);
        assertSame(PRESSED, widget.normalSkin);

        // With only one skin, the headers are plain views rather than KonyTabIndicator and the tab
        // line stays invisible.
        widget.setSkins(SELECTED, null, null);
        // The cast passes a one-element array holding null; a bare null would pass a null array,
        // and icons.length would throw.
        addTabs(widget, false, (Object) null);
        assertEquals(View.INVISIBLE, widget.findViewById(widget.tabLineId).getVisibility());
        assertFalse(header(widget, 0) instanceof KonyTabWidget.KonyTabIndicator);

        widget.applySkins(SELECTED, NORMAL, PRESSED);
        widget.handleOrientationChnage();
        assertEquals(Color.RED, color(header(widget, 0)));
    }

    @Test
    public void laysOutHeadersAndWidget() {
        KonyTabWidget widget = newWidget();
        widget.setTabHeaderHeight(40);
        addTabs(widget, false, null, null);
        assertEquals(DisplayUtils.toPixels(40), header(widget, 1).getLayoutParams().height);

        widget.setMargins(new int[] {1, 2, 3, 4});
        widget.setPadding(new int[] {5, 6, 7, 8});
        widget.setWeight(2);
        widget.setScreenLevel(true);
        widget.applyLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) widget.getLayoutParams();
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(Arrays.asList(5, 6, 7, 8), Arrays.asList(widget.getPaddingLeft(), widget.getPaddingTop(), widget.getPaddingRight(), widget.getPaddingBottom()));
        // Width 0 with weight 2 lets the parent LinearLayout share out width by weight; screen
        // level makes the height fill the parent.
        assertEquals(0, params.width);
        assertEquals(2f, params.weight, 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        widget.setHeight(300);
        assertEquals(300, widget.getLayoutParams().height);

        widget.setTabName("Renamed", 1);
        assertEquals("Renamed", title(widget, 1).getText().toString());
        widget.setVisible(false);
        assertEquals(View.GONE, widget.getVisibility());
        widget.setWidgetVisibility(View.VISIBLE);
        show(widget.getViewObject());
        widget.setFocus();
        assertTrue(widget.isFocused());
        assertEquals(320, widget.getPreferredWidth());
        assertEquals(480, widget.getPreferredHeight());

        // cleanup is expected to remove every child and drop the tab list, so getTabs gives null.
        widget.cleanup();
        assertEquals(0, widget.getChildCount());
        assertNull(widget.getTabs());
    }

    /**
     * Applies one setting before the single tab is added and returns the view the tab host shows
     * for that tab.
     */
    private View contentWhen(Consumer<KonyTabWidget> setting, boolean handlesScrolling) {
        KonyTabWidget widget = newWidget();
        setting.accept(widget);
        addTabs(widget, handlesScrolling, (Object) null);
        return widget.getTabHost().getCurrentView();
    }

    @Test
    public void contentScrollsOnlyWhenHeightFlexOrScreenLevelAsksForIt() {
        // With no setting the content is not wrapped. A fixed height or a flex parent wraps it
        // when the provider handles scrolling. Screen level wraps it only when the provider does
        // not.
        assertFalse(contentWhen(widget -> { }, false) instanceof Kony2DScrollView);
        assertTrue(contentWhen(widget -> widget.setHeight(300), true) instanceof Kony2DScrollView);
        assertTrue(contentWhen(KonyTabWidget::setParentTypeFlex, true) instanceof Kony2DScrollView);
        assertTrue(contentWhen(widget -> widget.setScreenLevel(true), false) instanceof Kony2DScrollView);
        assertFalse(contentWhen(widget -> widget.setScreenLevel(true), true) instanceof Kony2DScrollView);
    }

    @Test
    public void flexContentGetsTheHeightLeftBelowTheHeaders() {
        KonyTabWidget widget = newWidget();
        KonyTabWidget.TabInfo tab = widget.new TabInfo("flex", "Flex", null, 0);
        KonyFlexLayout content = new KonyFlexLayout(main);
        View child = new View(main);
        child.setMinimumHeight(100);
        content.addView(child);
        tab.setContentProvider(new TabContentProvider() {
            public View createContent() {
                return content;
            }

            public boolean handlesScrolling() {
                return true;
            }
        });
        widget.addTab(tab);
        KonyFlexLayout root = new KonyFlexLayout(main);
        root.addView(widget.getViewObject(), new ViewGroup.LayoutParams(400, 800));
        // The content should get 800 pixels less the 64 dp header row and the 6 dp tab line, both
        // converted to pixels.
        int expected = 800 - DisplayUtils.toPixels(64) - DisplayUtils.toPixels(6);

        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        }
        assertEquals(expected, content.getMeasuredHeight());

        // With autogrow on, the content is measured at its child's minimum height of 100 instead
        // of filling the space left.
        widget.setEnableAutogrowHeight(true);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals(100, content.getMeasuredHeight());
    }
}
