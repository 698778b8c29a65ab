/*
 * A paged tab control in which a ViewPager shows one page per TabItem in the tabs vector, with an
 * optional horizontal strip of indicator dots below it that marks the active page and jumps to a
 * page when a dot is tapped. TabPagerAdapter builds each page from its item's tab view and wraps
 * it either in a plain layout or in a pooled scroll view, returning scroll views to the pool when
 * pages are destroyed. Swipes, dot taps and API calls pass through onPageSelected and
 * applyFocusAt, which notify the selection, change and state listeners and swap the active and
 * inactive dot images. activeIndex is the shared state here: applyFocusAt reads its old value to
 * reset the previous dot before replacing it.
 */
package collapsible.tabs;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.Kony2DScrollView;
import com.solvavo.api.ui.KonyImage2;
import com.solvavo.api.ui.flex.KonyFlexLayout;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class TabPager implements ViewPager.OnPageChangeListener, KonyWidget, TabWidget, KonyComponent {
    private static final String TAG =  "KonyTabPager";
    /**
     * Backing list for both the adapter's page count and the indicator strip; the strip's children
     * are expected to line up with it index by index.
     */
    private Vector<TabItem> tabs = new Vector<TabItem>(5);
    private ViewPager viewPager = null;//Page container.
    private LinearLayout rootLayout = null;//TabPager root layout.
    private LinearLayout.LayoutParams rootLayoutParams = null;//TabPager root layout params.
    private LinearLayout indicatorLayout = null;//LinearLayout containing page indicator images.
    private HorizontalScrollView indicatorScroll = null;
    /**
     * Index of the page whose dot shows the active image; only applyFocusAt assigns it, and
     * getActiveTabs reports it.
     */
    private int activeIndex = 0;
    private boolean showIndicator = true;
    /**
     * Image names used when the matching image object field is null; setting a non-blank name
     * through setActiveImage or setInactiveImage clears that object so the name takes effect.
     */
    private String activeImageName = "page_indicator_active.png";
    private String inactiveImageName = "page_indicator_inactive.png";
    private Object activeImage;
    private Object inactiveImage;
    /**
     * Scroll views released by destroyItem and reused by instantiateItem, so pages that need
     * scrolling reuse a container instead of creating one each time.
     */
    private Queue<Kony2DScrollView> scrollViewPool = new LinkedList<Kony2DScrollView>();

    private TabSelectionListener pageListener = null;
    private TabChangeListener tabListener = null;

    private TabPagerAdapter pagerAdapter = null;

    public StateChangeListener stateChangeListener = null;

    public View.OnClickListener tabClickListener;

    /**
     * Set by setHeight; from then on every new page is wrapped in a scroll view instead of being
     * stretched to the pager's measured height.
     */
    private boolean heightSet;

    /**
     * Set by setParentTypeFlex; like heightSet, it sends every new page down the scroll-view path
     * in instantiateItem.
     */
    public boolean parentTypeFlex = false;

    public TabPager(Context context, TabSelectionListener pageListener, TabChangeListener tabListener ) {
        this.pageListener = pageListener;
        this.tabListener = tabListener;

        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // These params fill both directions until setHeight or setMargins changes them;
        // applyLayoutParams puts them on the root.
        rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        

        // While input is blocked, move events are consumed on both the intercept and the touch
        // path, so no swipe can start or continue; all other actions pass through unchanged.
        class TouchInterceptPager extends ViewPager {

            public TouchInterceptPager(Context ctx) {
                super(ctx);
            }

            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE && DeviceInfo.isInputBlocked()) {
                    return true;
                }
                return super.onInterceptTouchEvent(ev);
            }

            public boolean onTouchEvent(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE && DeviceInfo.isInputBlocked()) {
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        }
        viewPager = new TouchInterceptPager(context);

        // Two pages on each side of the current one are kept alive, so destroyItem runs only for
        // pages three or more positions away.
        viewPager.setOffscreenPageLimit(2);

        // Zero height with weight 1 gives the pager all vertical space left over by the indicator
        // strip.
        LinearLayout.LayoutParams pagerLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                	0, 1);
        
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Every page change, including setCurrentItem calls from this class, reaches
        // onPageSelected through this listener.
        viewPager.setOnPageChangeListener(this);
        
        rootLayout.addView(viewPager, pagerLayout);

        /*Set the focus image for the first page explicitly
         * by calling onPageSelected(0).
         */

        class SelectFirstTask implements Runnable {
            public void run(){
                if (viewPager.getCurrentItem() == 0){
                    onPageSelected(0);
                }
            }

        }
        rootLayout.post(new SelectFirstTask());

        // One listener is shared by every dot; taps are ignored while input is blocked or when
        // they hit the already active dot.
        tabClickListener = new View.OnClickListener() {
           public void onClick(View v) {
	    	  if(DeviceInfo.isInputBlocked()){
	    		   return;
	    	   }
               // A dot's place in the strip is its page, also after pages are inserted or removed.
               int position = indicatorLayout.indexOfChild((View) v.getParent());
               KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, TAG, "onClick : Printing the OnclickListener focus image position = " + position + " Current Selection = " + activeIndex);
               if (position == activeIndex) {
                   return;
               }
               // A page change is reported by onPageSelected, so only an unchanged page is reported here.
               boolean pageChanges = viewPager.getCurrentItem() != position;
               // applyFocusAt is harmless when activeIndex already equals position, as it then
               // only sets that dot's active image again. Example: activeIndex 0, pager on page 0,
               // tap on dot 2: pageChanges is true, so the page change is reported by
               // onPageSelected and not again here.
               viewPager.setCurrentItem(position);
                applyFocusAt(position);
                if (stateChangeListener != null && !pageChanges) {
                    stateChangeListener.onStateChanged(EventType.TAB_SELECTED, getActiveTabs());
                }
            }
        };
    }

    public Vector<TabItem> getTabs() {
        return tabs;
    }

    /**
     * With the strip hidden, addIndicatorImage does nothing; setShowIndicator creates dots for
     * every tab when the strip is shown later.
     */
    public void addTab(TabItem tab) {
        tabs.add(tab);
        addIndicatorImage();
        pagerAdapter.notifyDataSetChanged();
    }

    public void insertTab(TabItem tab, int index) {
        // The adapter is detached before the list changes and reattached afterwards, so the pager
        // rebuilds every page against the new positions and shows page 0, which is reported here.
        // addTab only appends, which shifts no existing position, so notifyDataSetChanged is
        // enough there.
        viewPager.setAdapter(null);
        tabs.add(index, tab);
        viewPager.setAdapter(pagerAdapter);

        // The new dot goes at the end of the strip with the inactive image; dots hold no page
        // data, and onPageSelected(0) then repaints dot 0 as active and resets the previously
        // active dot.
        addIndicatorImage();
        onPageSelected(0);
    }

    public void removeTabAt(int index) {
        // Detaching first destroys the current pages while the removed item is still at its old
        // position, which destroyItem relies on.
        viewPager.setAdapter(null);
        tabs.remove(index);
        // Example: three tabs, activeIndex 2, remove index 0: dot 2 goes inactive, dot 0 is
        // removed leaving two dots, and applyFocusAt(0) paints dot 0 active, then finds
        // activeIndex 2 not below the child count 2 and only records 0.
        updateIndicatorImage(inactiveImage != null ? inactiveImage : inactiveImageName, activeIndex);
        if (indicatorLayout != null) {
            indicatorLayout.removeViewAt(index);
        }
        viewPager.setAdapter(pagerAdapter);
        // Reattached, the pager shows page 0 without reporting it.
        if (!tabs.isEmpty()) {
            // With no tabs left, nothing is selected and activeIndex keeps its old value.
            onPageSelected(0);
        }
    }

    /**
     * Linear scan for the first item whose id equals id; index counts the items passed, so only
     * that first match is removed, and an unknown id changes nothing.
     */
    public void removeTabById(String id) {
        boolean found = false;
        int index = 0;
        for (TabItem item : tabs) {
            if (item.tabId.equals(id)) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            removeTabAt(index);
        }
    }

    /**
     * Each dot starts with the inactive look and the shared click listener; the child added to the
     * strip is the image's view object, which the focus code later reads back as a LinearLayout
     * whose first child is the image.
     */
    private void addIndicatorImage() {
        if (!showIndicator || indicatorLayout == null) {
            return;
        }

        KonyImage2 image = new KonyImage2(KonyMain.getActContext());
        image.setFocusable(true);
        if (inactiveImage != null) {
            image.setImageObjectDrawable(inactiveImage);
        } else {
            image.setImageUri(inactiveImageName);
        }
        image.setMargins(new int[]{DisplayUtils.toPixels(5),DisplayUtils.toPixels(5),DisplayUtils.toPixels(5),DisplayUtils.toPixels(5)});
        image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        
        image.setOnClickListener(tabClickListener);
        image.applyLayout();
        indicatorLayout.addView(image.getViewObject());
    }

    /**
     * Update the indicator image for the given tab.
     * @param imageObj
     * @param index
     */
    private void updateIndicatorImage(Object imageObj, int index) {
        if (!showIndicator || imageObj == null || indicatorLayout == null) {
            return;
        }

        // An index past the end of the strip yields null and is ignored.
        LinearLayout tabLayout = (LinearLayout) indicatorLayout.getChildAt(index);
        if (tabLayout == null) {
            return;
        }

        KonyImage2 tabView = (KonyImage2) tabLayout.getChildAt(0);
        // A string is treated as an image name, and the refresh loads it; any other object is
        // passed on as a drawable source.
        if (imageObj instanceof String) {
            tabView.setImageUri((String)imageObj);
            tabView.refresh();
        } else {
            tabView.setImageObjectDrawable(imageObj);
        }
    }

    /**
     * Shows/Hide the indicator below the tab content panel.
     * @param show.
     */
    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
        if (show) {
            /*
             * Create page indicator layout and add it to the root layout.
             */
            if (indicatorLayout == null) {
                // The strip is built on the first show: a horizontally centred scroll view holding
                // a LinearLayout of dots, appended below the pager.
                KonyMain act = KonyMain.getActContext();
                indicatorScroll = new TabHorizontalScrollView(act);
                indicatorScroll.setHorizontalScrollBarEnabled(false);
                LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                scrollParams.gravity = Gravity.CENTER_HORIZONTAL;
                scrollParams.setMargins(DisplayUtils.toPixels(3),DisplayUtils.toPixels(5),DisplayUtils.toPixels(3), DisplayUtils.toPixels(5));
                indicatorLayout = new LinearLayout(act);
                FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                indicatorLayoutParams.setMargins(DisplayUtils.toPixels(3), indicatorLayoutParams.topMargin, DisplayUtils.toPixels(3), indicatorLayoutParams.bottomMargin);
                indicatorLayout.setGravity(Gravity.CENTER);
                indicatorScroll.addView(indicatorLayout, indicatorLayoutParams);
                rootLayout.addView(indicatorScroll, scrollParams);

                //Add indicator images for tabs that are already added.
                for (int i = 0; i < tabs.size(); i++) {
                addIndicatorImage();
                }

                //Update the active image.
                if (tabs.size() > 0) {
                    // activeIndex already equals the argument, so applyFocusAt paints that dot
                    // active and returns before touching any other dot.
                    applyFocusAt(activeIndex);
                    viewPager.setCurrentItem(activeIndex, true);
                }
            }
    	} else {
    		// Hiding drops both references, so the next show rebuilds every dot, and until then
    		// applyFocusAt only records indices.
    		if (indicatorScroll != null) {
                rootLayout.removeView(indicatorScroll);
                indicatorLayout = null;
    			indicatorScroll = null;
    		}
    	}

    }

    /**
     * Sets the image to be used as focus image.
     * @param activeImage
     */
    public void setActiveImage(Object activeImage) {
        // Null is ignored; a non-blank string becomes the name and clears the object; anything
        // else, including a blank string, is kept as the object.
        if (activeImage == null) {
            return;
        }

        if (activeImage instanceof String && ((String)activeImage).trim().length() > 0) {
            activeImageName = (String)activeImage;
            this.activeImage = null;
        } else {
            this.activeImage = activeImage;
        }

        //Update active image only when the tab count > 0.
        if (showIndicator && tabs.size() > 0) {
            // The argument is passed as received, so a name is handled by the string branch of
            // updateIndicatorImage.
            updateIndicatorImage(activeImage, activeIndex);
        }
    }

    /**
     * Sets the image to be used as non-focus image.
     * @param inactiveImage
     */
    public void setInactiveImage(Object inactiveImage) {
        if (inactiveImage == null) {
            return;
        }

        if (inactiveImage instanceof String && ((String)inactiveImage).trim().length() > 0) {
            inactiveImageName = (String)inactiveImage;
            this.inactiveImage = null;
        } else {
            this.inactiveImage = inactiveImage;
        }

        //Update inactive images only when the tab count > 0.
        int tabCount = tabs.size();
        if (showIndicator && tabCount > 0) {
            // Every dot except the active one receives the new inactive image.
            for (int i = 0; i < tabCount; i++) {
                if (i != activeIndex) {
                    updateIndicatorImage(inactiveImage, i);
                }
            }
        }
    }

    /**
     * Applies focus at the given index.
     * Makes the imageview currently holding the focus image
     * to hold non-focus image and imageview at the given index
     * to hold focus image.
     * @param position
     */
    private void applyFocusAt(int position) {
    	// While the indicator strip does not exist, only the new index is recorded.
    	if(indicatorLayout == null || activeImageName == null || inactiveImageName == null){
    		activeIndex = position;
    		return;
    	}

        /*Apply focus image for image view at position*/
        LinearLayout tabPageLayout = (LinearLayout) indicatorLayout.getChildAt(position);
        KonyImage2 focusedIndicator = (KonyImage2) tabPageLayout.getChildAt(0);
        KonyApplication.getKonyLoggerInstance()
                .ь044C044C044C044Cь044Cь(0, TAG, "Setting focus for pageData = " + focusedIndicator + " for position = " + position);
        // A set image object takes precedence over the image name.
        if (activeImage != null) {
            focusedIndicator.setImageDrawable(DisplayUtils.resolveDrawable(activeImage));
        } else {
        focusedIndicator.setImageUri(activeImageName);
        focusedIndicator.refresh();
        }
        int[] locations = new int[2];
        focusedIndicator.getLocationOnScreen(locations);
        // Passing the dot to the strip's scroll view as its focused child makes the strip scroll
        // so that the active dot is in view.
        indicatorScroll.requestChildFocus(focusedIndicator, focusedIndicator);
        /*Remove focus image for the imageview currently with focus image.*/
        if (activeIndex == position) {
            return;
        }

	// The previous index may no longer exist in the indicator layout: then only the new one is recorded.
	if (activeIndex >= indicatorLayout.getChildCount()) {
	    activeIndex = position;
	    return;
	}

        // Example: four dots, activeIndex 1, position 3: dot 3 was painted active above, dot 1 is
        // reset here, and activeIndex becomes 3.
        KonyImage2 previousIndicator = (KonyImage2) ((LinearLayout) indicatorLayout.getChildAt(activeIndex)).getChildAt(0);
        KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, TAG, "Removing focus for pageData = " + previousIndicator + " for position = " + activeIndex);
        if (inactiveImage != null) {
            previousIndicator.setImageDrawable(DisplayUtils.resolveDrawable(inactiveImage));
        } else {
            previousIndicator.setImageUri(inactiveImageName);
            previousIndicator.refresh();
        }

        //update the active index.
        activeIndex = position;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The state listener is called last because getActiveTabs reads activeIndex, which only holds
     * the new index after applyFocusAt.
     */
    public void onPageSelected(int index) {
        if (pageListener != null) {
            pageListener.onTabSelected(index);
        }

        if (tabListener != null) {
            tabListener.onTabChanged(index);
        }

        //Apply focus image at the given index.
        applyFocusAt(index);

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(EventType.TAB_SELECTED, getActiveTabs());
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden control takes no layout space.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void setWidgetVisibility(int visibility) {
        rootLayout.setVisibility(visibility);
    }

    public void setMargins(int[] margins) {
        // Margins are written into the shared params and set again on the root so the change takes
        // effect.
        LayoutUtils.applyMargins(margins, rootLayout, rootLayoutParams);
        	rootLayout.setLayoutParams(rootLayoutParams);
    }
    
    public void setPadding(int[] padding) {
    	// Expects at least four values, in left, top, right, bottom order.
    	rootLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }
    
    public void applyLayoutParams() {
    	rootLayout.setLayoutParams(rootLayoutParams);
    }

    public View getViewObject() {
        return rootLayout;
    }
    /**
     * Only the first index is used, and an index past the end is clamped to the last tab, for
     * example 5 with three tabs becomes 2.
     */
    public void setActiveTabs(int[] tabIndices) {
        if (tabIndices == null || tabIndices.length <= 0 || tabs.isEmpty()) {
            return;
        }
        int index = tabIndices[0];
        if (tabIndices[0] >= tabs.size()) {
            index = tabs.size() - 1;
        }
        // Focus is applied before the page moves, so onPageSelected later finds activeIndex
        // already equal to index.
        applyFocusAt(index);
        viewPager.setCurrentItem(index, true);
    }

    public int[] getActiveTabs() {
        // A single-element array, since only one page is active at a time.
        return new int[]{activeIndex};
    }

    public void setWeight(float weight){}

    public void cleanup(){
        // Detaching the adapter lets the pager destroy its current pages, which releases their tab
        // views and returns scroll views to the pool.
        viewPager.setAdapter(null);

    	if(indicatorLayout != null){
    		int size = tabs.size();

    		for(int i = 0; i < size; i++){
    			LinearLayout tabView = (LinearLayout) indicatorLayout.getChildAt(i);

                // Null children are skipped when the strip has fewer dots than there are tabs.
                if (tabView == null) {
                    continue;
                }

                KonyImage2 image = (KonyImage2) tabView.getChildAt(0);
                image.cleanup();
    		}
    		indicatorLayout.removeAllViews();
    	}
    }

    public void setRetainPositionInTab(boolean retain) {
    }

    public void applySkins(DisplayUtils skin, DisplayUtils selectedSkin, DisplayUtils disabledSkin) {
    }

    public void setFocus() {
        // Focusable in touch mode is enabled only long enough for requestFocus to succeed in touch
        // mode, then turned off again.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.setFocusableInTouchMode(false);
    }

    /**
     * Repaints every dot from the current images, preferring an image object over its name, with
     * the active image only at activeIndex.
     */
    public void handleOrientationChnage() {
        int tabCount = tabs.size();
        if (showIndicator && tabCount > 0) {
            for (int i = 0; i < tabCount; i++) {
                if (i == activeIndex) {
                    updateIndicatorImage(activeImage != null ? activeImage : activeImageName, i);
                } else {
                    updateIndicatorImage(inactiveImage != null ? inactiveImage : inactiveImageName, i);
                }
            }
        }
    }

    public void setShowTabLine(boolean show) {
    }

    /**
     * Besides setting the height, this marks heightSet, which changes how instantiateItem wraps
     * pages created afterwards; the posted task requests another layout pass once the current work
     * finishes.
     */
    public void setHeight(int height) {
        heightSet = true;
        rootLayoutParams.height = height;
        rootLayout.setLayoutParams(rootLayoutParams);
        class RequestLayoutTask implements Runnable {
            public void run(){
                rootLayout.requestLayout();
            }
        }
        rootLayout.post(new RequestLayoutTask());
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public long getPreferredWidth() {
        // Preferred sizes come from the application properties TabWidth and TabHeight.
        return AppProperties.getLongProperty("TabWidth");
    }

    public long getPreferredHeight() {
        return AppProperties.getLongProperty("TabHeight");
    }

    /**
     * tabId is matched by removeTabById and becomes the page layout's tag; tabName is the page
     * title; tabView supplies the page content and is released when its page is destroyed.
     */
    public class TabItem {
        private String tabId = null;
        private String tabName = null;

        public TabWidget.TabView tabView;

        public TabItem(String tabId, String tabName, Object focusImg, int layout) {
            this.tabId = tabId;
            this.tabName = tabName;
        }

        public void setTabView(TabWidget.TabView view) {
            this.tabView = view;
        }

        public String getTabId() {
            return tabId;
        }
    }

    /**
     * Custom PagerAdapter for instantiating pages in the tab content panel.
     */
    public class TabPagerAdapter extends PagerAdapter {
        public int getCount() {
            // The page count always follows the tabs vector, so changes to it must be followed by
            // a data-change notice or an adapter reattach.
            return tabs.size();
        }

        public String getTabTitleAt(int position) {
            return tabs.get(position).tabName;
        }

        public Object instantiateItem(View container, int position) {
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, TAG, "************** instantiateItem page=" + position);
            TabItem tab = tabs.get(position);
            // The container's measured height at creation time; the plain page path uses it as the
            // page's minimum height.
            final int actualHeight = container.getMeasuredHeight();
            // When the control sits inside a flex layout, each flex child is given this layout's
            // measured height and measured again with the same specs.
            class MeasureLayout extends LinearLayout{
                public MeasureLayout(Context context) {
                    super(context);
                }

                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                    //For flex layout , measure each flex child to set the correct dimensions.
                    if (rootLayout.getParent() instanceof KonyFlexLayout) {
                        int children = getChildCount();
                        for (int i = 0; i < children; i++) {
                            View child = getChildAt(i);
                            if (child instanceof KonyFlexLayout) {
                                ((KonyFlexLayout)child).setParentHeight(getMeasuredHeight());
                                child.measure(widthMeasureSpec, heightMeasureSpec);
                            }
                        }
                    }
                }
            }
            LinearLayout tabLayout = new MeasureLayout(KonyMain.getActivityContext());
            tabLayout.addView(tab.tabView.getView(), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

            tabLayout.setTag(tab.tabId);

            // A native tab view with no explicit height and no flex parent is added directly and
            // stretched to the container height; all other pages are placed in a pooled or new
            // vertical scroll view.
            if (!parentTypeFlex && !heightSet && tab.tabView.hasNativeView()) {
                tabLayout.setMinimumHeight(actualHeight);
                ((ViewPager)container).addView(tabLayout);

                return tabLayout;
            } else {
                Kony2DScrollView scrollView = scrollViewPool.poll();

                if (scrollView == null) {
	                scrollView = new Kony2DScrollView(KonyMain.getActContext());
	                scrollView.setScrollContainer(true);
	                scrollView.setScrollDirection(Kony2DScrollView.VERTICAL);
	                scrollView.setLayoutParams(new ViewPager.LayoutParams());
                }

                scrollView.addView(tabLayout, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

                ((ViewPager)container).addView(scrollView);

                return scrollView;
            }
        }

        public void destroyItem(View container, int position, Object object) {
            KonyApplication.getKonyLoggerInstance().ь044C044C044C044Cь044Cь(0, TAG, "************ destroyItem page=" + position);
            // A pooled scroll view is emptied first so the page layout detaches from it and the
            // pool holds only empty containers.
            if (object instanceof Kony2DScrollView) {
	            Kony2DScrollView scrollView = (Kony2DScrollView) object;
	            scrollView.removeAllViews();
                	scrollViewPool.add(scrollView);
            }
            ((ViewPager)container).removeView((View) object);
            // The item must still exist at position; insertTab and removeTabAt detach the adapter
            // before changing tabs to keep this true.
            TabItem item = tabs.get(position);
            item.tabView.release();
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        public CharSequence getPageTitle (int position)
        {
            return getTabTitleAt(position);
        }
    }

    private class TabHorizontalScrollView extends HorizontalScrollView {

        public TabHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        public void requestChildFocus(View child, View focused) {
            // From N_MR1 on, calls with a null focused view are dropped; on older versions every
            // call is passed through.
            if (KonyMain.mSDKVersion < Build.VERSION_CODES.N_MR1 || focused != null) {
                super.requestChildFocus(child, focused);
            }
        }
    }

    @Override
    public void setParentTypeFlex(){
        this.parentTypeFlex = true;
    }

	@Override
	public void setTabName(String title, int index) {
		this.tabs.elementAt(index).tabName = title;
	}

	@Override
	public void setEnableAutogrowHeight(boolean enable) {
	}

	@Override
	public void refreshTabHeight() {
	}

    public String getKonyWidgetType() {
        return "KonyTabPager";
    }
}
