/*
 * Wraps a platform TabHost, inflated from the "tabview" layout resource, in a LinearLayout and
 * adds skinning, header sizing and event reporting. Callers add tabs as TabInfo objects; each
 * TabInfo acts as the TabHost content factory and builds its page lazily through its
 * TabContentProvider. Three optional skins are turned into corner drawables for the tab headers
 * and square drawables for the tab line under them; the headers then show them through per-header
 * StateListDrawables. Header touches go to the OnTabClickListener, tab switches go to the
 * StateChangeListener, and cleanup releases the drawables and detaches the host, after which the
 * widget cannot be used.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.flex.KonyFlexLayout;

import java.util.ArrayList;

import collapsible.tabs.TabHost2;
import collapsible.tabs.LayoutUtils;
import collapsible.tabs.KonyComponent;
import collapsible.tabs.StateChangeListener;
import collapsible.tabs.DeviceInfo;
import collapsible.tabs.EventType;
import collapsible.tabs.TabWidget;
import collapsible.tabs.DisplayUtils;
import collapsible.tabs.KonyWidget;
import collapsible.tabs.AppProperties;

public class KonyTabWidget extends LinearLayout implements TabHost.OnTabChangeListener,
        KonyWidget, TabWidget, TabHost2, KonyComponent {
    private TabHost tabHost = null;
    /**
     * Kept in the same order as the TabHost headers, so index i here is header i; the skin,
     * cleanup and orientation loops rely on that.
     */
    public ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    public boolean screenLevel = false;
    /**
     * Effective skins after storeSkins has filled in any one that is missing; the indicator views
     * read them to style the tab titles.
     */
    public DisplayUtils selectedSkin = null;
    public DisplayUtils normalSkin = null;
    public DisplayUtils pressedSkin = null;
    /**
     * Built by setSkins and shared by every tab's state drawable: corner drawables for headers,
     * plain ones for the tab line.
     */
    public Drawable selectedCornerDrawable = null;
    public Drawable normalCornerDrawable = null;
    public Drawable pressedCornerDrawable = null;
    public Drawable selectedPlainDrawable = null;
    public Drawable pressedPlainDrawable = null;
    /**
     * Background of the tab line, kept so cleanup can detach it.
     */
    public StateListDrawable headerStateDrawable = null;
    private boolean skinsApplied = false;
    public boolean retainPosition = false;
    public int[] margins = null;
    public int[] padding = null;
    /**
     * Cached index of the current tab; getViewObject re-applies it and getActiveTabs refreshes it
     * from the host.
     */
    public int activeTab = 0;
    /**
     * Raw pixel margin put on both sides of each custom indicator.
     */
    public int tabSpacing = 0;
    public int tabLineId = 0;
    public int tabLayoutId = 0;
    public TabWidget.OnTabContentListener onTabContentListener = null;
    public TabWidget.OnTabClickListener onTabClickListener = null;
    public LayoutParams layoutParams;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    /**
     * 64 converted once by DisplayUtils.toPixels when the class loads; used until
     * setTabHeaderHeight is called.
     */
    private final static int DEFAULT_TAB_HEADER_HEIGHT = DisplayUtils.toPixels(64);
    private int tabHeaderHeight = DEFAULT_TAB_HEADER_HEIGHT;
    /**
     * Set by setHeight; a tab whose content is created afterwards is wrapped in a vertical scroll
     * view.
     */
    private boolean heightSet;
    public StateChangeListener stateChangeListener = null;
    public  boolean parentTypeFlex = false;
    /**
     * Passed to KonyFlexLayout content while it is measured.
     */
    private boolean autoGrow = false;

    /**
     * Looks up the layout and the tab line id by name at run time, so both resources must exist in
     * the app package or the inflate or findViewById calls fail.
     */
    public KonyTabWidget(Context context, OnTabContentListener onTabContentListener, OnTabClickListener onTabClickListener) {
        super(context);
        screenLevel = false;
        this.onTabContentListener = onTabContentListener;
        this.onTabClickListener = onTabClickListener;        
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabLayoutId = context.getResources().getIdentifier("tabview", "layout", context.getPackageName());
        tabHost = (TabHost)View.inflate(KonyMain.getActContext(), tabLayoutId, null);
        // TabHost.setup must run before any tab is added when the host does not live in a
        // TabActivity.
        tabHost.setup();
        addView(tabHost);
        tabHost.setOnTabChangedListener(this);
        // If SDK Version <= 3 then we will not be having custom tab indicator view,
        // so hide the default tab line
        tabLineId = context.getResources().getIdentifier("tabline", "id", context.getPackageName());
        if(KonyMain.mSDKVersion <= Build.VERSION_CODES.CUPCAKE) {
            setTabLineVisible(false);
        }
    }

    /**
     * Only a true value changes the height, to MATCH_PARENT; passing false later keeps the height
     * already set. The flag also makes tab content scroll unless its provider handles scrolling.
     */
    public void setScreenLevel(boolean screenLevel) {
        if(screenLevel) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
        }
        this.screenLevel = screenLevel;
    }

    /**
     * Takes an unconverted value and converts it with DisplayUtils.toPixels; only headers created
     * after the call use it.
     */
    public void setTabHeaderHeight(int tabHeaderHeight) {
        this.tabHeaderHeight = DisplayUtils.toPixels(tabHeaderHeight);
    }
    
    public void setTabSpacing(int tabSpacing) {
        this.tabSpacing = tabSpacing;
    }

    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setWidgetVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Only the first index is used; a null or empty array leaves the current tab unchanged.
     */
    @Override
    public void setActiveTabs(int[] activeTabs) {
        if(activeTabs != null && activeTabs.length > 0) {
            activeTab = activeTabs[0];
            tabHost.setCurrentTab(activeTabs[0]);
        }
    }
    
    public void setActiveTab(int index) {
        this.activeTab = index;
        tabHost.setCurrentTab(activeTab);
    }

    @Override
    public int[] getActiveTabs() {
        activeTab = tabHost.getCurrentTab();
        return new int[] {activeTab};
    }

    /**
     * Width 0 with a weight lets a parent LinearLayout share out the space; the change takes
     * effect on the next applyLayoutParams.
     */
    @Override
    public void setWeight(float weight) {
        this.layoutParams.width = 0;
        this.layoutParams.weight = weight;
    }
    
    @Override
    public void setRetainPositionInTab(boolean retain)
    {
    	this.retainPosition = retain;
    }

    /**
     * Returns true when all three skins, or any two, are given, filling the missing one from
     * another. With selected and normal only, pressed becomes the selected skin. With none, or
     * just one, it returns false but still leaves the given values in the fields.
     */
    private boolean storeSkins(DisplayUtils selectedSkin, DisplayUtils normalSkin, DisplayUtils pressedSkin) {
        this.selectedSkin = selectedSkin;
        this.normalSkin = normalSkin;
        this.pressedSkin = pressedSkin;
        if(selectedSkin != null && normalSkin != null && pressedSkin != null) {
            return true;
        } else if(selectedSkin == null && normalSkin == null && pressedSkin == null) {
            return false;
        } else if((selectedSkin == null && normalSkin == null) || 
                    (selectedSkin == null && pressedSkin == null) || 
                    (normalSkin == null && pressedSkin == null)) {
            return false;
        }  else if(selectedSkin != null && normalSkin != null) {
            // Only selected & normal skin are supplied
            this.pressedSkin = selectedSkin;
        } else if(pressedSkin != null && normalSkin != null) {
            // Only pressed & normal skin are supplied
            this.selectedSkin = pressedSkin;
        } else if(pressedSkin != null && selectedSkin != null) {
            // Only pressed & selected skin are supplied
            this.normalSkin = pressedSkin;
        }
        return true;        
    }

    /**
     * A shown line is 6 converted to pixels tall; a hidden one has zero height so it takes no
     * space.
     */
    private void setTabLineVisible(boolean visible) {
        View tabLine = tabHost.findViewById(tabLineId);
        if(visible) {
            tabLine.getLayoutParams().height = DisplayUtils.toPixels(6);
            tabLine.setVisibility(View.VISIBLE);
        } else {
            tabLine.getLayoutParams().height = 0;
            tabLine.setVisibility(INVISIBLE);
        }
        requestLayout();
    }
    
    /**
     * When storeSkins fails, the tab line is hidden and no drawables are rebuilt, so drawables
     * from an earlier call remain in the fields.
     */
    public void setSkins(DisplayUtils selectedSkin, DisplayUtils normalSkin, DisplayUtils pressedSkin) {
        if(!storeSkins(selectedSkin, normalSkin, pressedSkin)) {
            skinsApplied = false;
            setTabLineVisible(false);
            return;
        }
        skinsApplied = true;
        // Create drawables based on the stored skins
        if(this.selectedSkin != null) {
            selectedCornerDrawable = createCornerDrawable(this.selectedSkin);
            selectedPlainDrawable = createPlainDrawable(this.selectedSkin);
        }
        if(this.normalSkin != null) {
            normalCornerDrawable = createCornerDrawable(this.normalSkin);
        }
        if(this.pressedSkin != null) {
            pressedCornerDrawable = createCornerDrawable(this.pressedSkin);
            pressedPlainDrawable = createPlainDrawable(this.pressedSkin);
        }

        // Assumes the inflated layout contains the tab line view; the line gets a state drawable
        // built from the plain drawables.
        View tabLine = tabHost.findViewById(tabLineId);
        // Apply StateDrawable for tab line
        tabLine.setBackgroundDrawable(createHeaderStateDrawable());
    }

    /**
     * Headers already added get fresh state drawables, including custom indicators, whose own
     * background is replaced.
     */
    @Override
    public void applySkins(DisplayUtils selectedSkin, DisplayUtils normalSkin, DisplayUtils pressedSkin) {
        // Store the skins into fields
        setSkins(selectedSkin, normalSkin, pressedSkin);
        // Apply StateDrawable for each tab header
        int tabWidgetCnt = tabs.size();
        for(int i = 0; i < tabWidgetCnt; i++)
            tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(createTabStateDrawable());
    }

    private Drawable createCornerDrawable(DisplayUtils skin) {
        Drawable cornerDrawable = skin.getDrawable(true);
        int cornerRadius = skin.getCornerRadius();
        // Radius 10 gives {10,10,10,10,0,0,0,0}, which rounds only the top two corners. A drawable
        // that is not a GradientDrawable is returned with its corners unchanged.
        if(cornerRadius != 0) {
            // Setting corner radius only on top
            if(!(cornerDrawable instanceof GradientDrawable)) {
                return cornerDrawable;
            }
            ((GradientDrawable)cornerDrawable).setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                                                                             0, 0, 0, 0}); // top-left, top-right, bottom-right, bottom-left
        }
        return cornerDrawable;
    }

    /**
     * Same drawable as the corner version but with all radii zeroed, so the tab line under the
     * headers has square ends; skins with zero radius are returned as they are.
     */
    private Drawable createPlainDrawable(DisplayUtils skin) {
        Drawable plainDrawable = skin.getDrawable(true);
        if(skin.getCornerRadius() != 0) {
            if(!(plainDrawable instanceof GradientDrawable))
                return plainDrawable;
            ((GradientDrawable)plainDrawable).setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0});
        }
        return plainDrawable;
    }

    @Override
    public void applyLayoutParams() {
        setLayoutParams(layoutParams);
    }

    @Override
    public View getViewObject() {
        // Re-apply the active tab before handing out the view
        tabHost.setCurrentTab(activeTab);
        return this;
    }

    /**
     * A StateListDrawable uses the first entry whose state set matches, so pressed is checked
     * before the plain enabled state.
     */
    private StateListDrawable createHeaderStateDrawable() {
    	headerStateDrawable = new StateListDrawable();
    	headerStateDrawable.addState(PRESSED_ENABLED_STATE_SET, pressedPlainDrawable);
        headerStateDrawable.addState(ENABLED_STATE_SET, selectedPlainDrawable);
        return headerStateDrawable;
    }

    /**
     * First match wins, so a pressed header shows the pressed skin even when selected, and
     * selected or focused beats the normal enabled state. Each call builds a new StateListDrawable
     * because one drawable holds only one current state and cannot follow several headers.
     */
    private StateListDrawable createTabStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED_FOCUSED_STATE_SET, pressedCornerDrawable);
        drawable.addState(PRESSED_ENABLED_STATE_SET, pressedCornerDrawable);
        drawable.addState(SELECTED_STATE_SET, selectedCornerDrawable);
        drawable.addState(FOCUSED_STATE_SET, selectedCornerDrawable);
        drawable.addState(ENABLED_STATE_SET, normalCornerDrawable);
        drawable.addState(ENABLED_SELECTED_STATE_SET, selectedCornerDrawable);
        return drawable;
    }

    /**
     * Uses the platform indicator made from a label and icon. A String icon is read as a resource
     * name; anything else goes to DisplayUtils.resolveDrawable.
     */
    private void addTabLegacy(TabInfo tabInfo, TabHost.TabSpec tabSpec) {
        Drawable icon;
        if(tabInfo.icon instanceof String) {
            icon = KonyMain.getActContext().getResourceDrawable((String)tabInfo.icon);
        } else {
            icon = DisplayUtils.resolveDrawable(tabInfo.icon);
        }
        tabHost.addTab(tabSpec.setIndicator(tabInfo.tabName, icon));
        int tabWidgetCnt = tabHost.getTabWidget().getChildCount();
        // The header just added is the last child of the tab widget; its height is set to the
        // configured header height.
        View tabHeader = tabHost.getTabWidget().getChildAt(tabWidgetCnt-1);
        tabHeader.getLayoutParams().height = tabHeaderHeight; // Set configured value
        if(skinsApplied)
            tabHeader.setBackgroundDrawable(createTabStateDrawable());
    }

    /**
     * The tab is appended to the tabs list before the host gets it. Because createTabContent calls
     * the content provider, set the provider before the tab is first shown; a first tab may be
     * created at once when added.
     */
    public void addTab(TabInfo tabInfo) {
        tabs.add(tabInfo);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tabId).setContent(tabInfo);
        if(skinsApplied) {
            // Custom indicator views are used only with skins and when mSDKVersion is above 3.
            if(KonyMain.mSDKVersion > Build.VERSION_CODES.CUPCAKE) {
                KonyTabIndicator targetIndicatorView = new KonyTabIndicator(KonyMain.getActContext(), tabInfo);
                // Set the custom indicator through reflection; fall back to the plain indicator on failure
                try {
                    // The View form of setIndicator is found and called through reflection; any
                    // exception, such as a missing method, falls back to the label-and-icon
                    // indicator.
                    tabSpec.getClass().getMethod("setIndicator", View.class)
                        .invoke(tabSpec, targetIndicatorView);
                    tabHost.addTab(tabSpec);
                } catch (Exception e) {
                    addTabLegacy(tabInfo, tabSpec);
                }
            } else {
                addTabLegacy(tabInfo, tabSpec);
            }
        } else {
            addTabLegacy(tabInfo, tabSpec);
        }
        int tabWidgetCnt = tabHost.getTabWidget().getChildCount();
        // The new header's index is captured now, so click reports carry its position at the time
        // of adding.
        tabHost.getTabWidget().getChildAt(tabWidgetCnt-1).setOnTouchListener(new KonyTabClickListener(tabWidgetCnt-1));
    }

    @Override
    public void removeTabAt(int position) {
    }

    @Override
    public void removeTabById(String id) {
    }

    @Override
    public void setMargins(int[] margins) {
        this.margins = margins;
        LayoutUtils.applyMargins(margins, this, layoutParams);
        setLayoutParams(layoutParams);
    }

    /**
     * The array is read as left, top, right, bottom and must have at least four entries.
     */
    @Override
    public void setPadding(int[] padding) {
        this.padding = padding;
        super.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * Releases the drawables and clears the tabs list and the host reference; after this nearly
     * every other method would fail on the null fields.
     */
    @Override
    public void cleanup(){
    	// Cleanup all drawables
    	if(tabHost != null && skinsApplied && KonyMain.mSDKVersion > Build.VERSION_CODES.CUPCAKE) {
    		View child = null;
        	// Indicator cleanup stops at the first header that is not a KonyTabIndicator, for
        	// example one added before skins were applied.
        	for(int i = 0; i < tabs.size(); i++) {
        		child = tabHost.getTabWidget().getChildAt(i);
                if(!(child instanceof KonyTabIndicator))
                	break;
                ((KonyTabIndicator)child).cleanup();
        	}
    	}
    	if(headerStateDrawable != null) {
    		headerStateDrawable.setCallback(null);
    		headerStateDrawable = null;    		
    	}
    	if(selectedPlainDrawable != null) {
    		selectedPlainDrawable.setCallback(null);
    		DisplayUtils.releaseDrawable(selectedPlainDrawable);
    		selectedPlainDrawable = null;
    	}
    	if(pressedPlainDrawable != null) {
    		pressedPlainDrawable.setCallback(null);
    		DisplayUtils.releaseDrawable(pressedPlainDrawable);
    		pressedPlainDrawable = null;
    	}
    	if(selectedCornerDrawable != null) {
    		selectedCornerDrawable.setCallback(null);
    		DisplayUtils.releaseDrawable(selectedCornerDrawable);
    		selectedCornerDrawable = null;
    	}
    	if(normalCornerDrawable != null) {
    		normalCornerDrawable.setCallback(null);
    		DisplayUtils.releaseDrawable(normalCornerDrawable);
    		normalCornerDrawable = null;
    	}
    	if(pressedCornerDrawable != null) {
    		pressedCornerDrawable.setCallback(null);
    		DisplayUtils.releaseDrawable(pressedCornerDrawable);
    		pressedCornerDrawable = null;
    	}
    	if(tabs != null) {
    		tabs.clear();
    		tabs = null;
    	}
    	if(tabHost != null) {
    		tabHost.setBackgroundDrawable(null);
    		removeAllViews();
    		tabHost = null;
    	}
    }
    
    /**
     * This class represents the information of a tab
     */
    public class TabInfo implements TabHost.TabContentFactory {
        /**
         * The tab id is the TabHost tag; the index is the value reported to onTabCreated, not the
         * position in the tabs list.
         */
        private String tabId = null;
        private String tabName = null;
        private Object icon = null;
        public TabContentProvider contentProvider;
        private int index = 0;
        
        public TabInfo(String tabId, String tabName, Object icon, int index) {
            this.tabId = tabId;
            this.tabName = tabName;
            this.icon = icon;
            this.index = index;
        }
        
        public String getTabId() {
            return tabId;
        }
        
        public void setContentProvider(TabContentProvider contentProvider) {
            this.contentProvider = contentProvider;
        }
        
        /**
         * Called by the TabHost with this tab's tag; the content is wrapped in a TabContentLayout
         * and, when needed, a vertical scroll view.
         */
        @Override
        public View createTabContent(String tag) {
            View tabContentView = contentProvider.createContent();

            /*
             * When the tab widget sits in a KonyFlexLayout, flex children of the content
             * get a concrete parent height before they are measured
             */
            class TabContentLayout extends LinearLayout {

                public TabContentLayout(Context context) {
                    super(context);
                }

                @Override
                public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The pass runs only when the tab widget's parent is a KonyFlexLayout, and
                    // only direct KonyFlexLayout children are resized and measured.
                    if (KonyTabWidget.this.getParent() instanceof KonyFlexLayout) {
                        int childCount = this.getChildCount();
                        for(int i = 0; i < childCount; i++) {
                            View view = this.getChildAt(i);
                            if (view instanceof KonyFlexLayout) {
                                KonyFlexLayout konyFlexView = (KonyFlexLayout) view;

                                // Available height is the widget's last measured height minus the
                                // header and the tab line. If the widget measured 1000 px, the
                                // header was 160 px and toPixels(6) gave 12, the flex content gets
                                // 828 px.
                                konyFlexView.setParentHeight(KonyTabWidget.this.getMeasuredHeight()
                                        - tabHeaderHeight
                                        - DisplayUtils.toPixels(6));
                                konyFlexView.setAsTabContentFlexContainer(autoGrow);

                                view.measure(widthMeasureSpec, heightMeasureSpec);
                            }
                        }
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }

            LinearLayout linearLayout = new TabContentLayout(KonyMain.getActivityContext());
            linearLayout.addView(tabContentView);
            
            // Wrap the content in a vertically scrolling container when needed
            View content = linearLayout;
            // Reads as parentTypeFlex || heightSet || (screenLevel && !handlesScrolling()), so a
            // flex parent or an explicit height wraps content even when the provider scrolls
            // itself.
            if(parentTypeFlex || heightSet || screenLevel && !contentProvider.handlesScrolling()){
                Kony2DScrollView scrollView = new Kony2DScrollView(KonyMain.getActContext());
                scrollView.setScrollContainer(true);
                scrollView.setScrollDirection(Kony2DScrollView.VERTICAL);
                scrollView.setLayoutParams(new ViewPager.LayoutParams());
                scrollView.addView(linearLayout);
                content = scrollView;
            }

            // The listener hears of the tab only after its content exists, and it gets this
            // TabInfo's own index.
            if(onTabContentListener != null) {
                onTabContentListener.onTabCreated(this.index);
            }
            return content;
        }
    }
    
    /**
     * This class represents the indicator view of the tab
     */
    public class KonyTabIndicator extends RelativeLayout {
        /**
         * Kept so cleanup can detach this indicator's background.
         */
        private StateListDrawable indicatorBackground = null;
        public Drawable iconDrawable = null;

        /**
         * Width 0 with weight 1 makes all custom headers share the bar width equally; the height
         * is the header height at creation time.
         */
        public KonyTabIndicator(Context context, TabInfo tabInfo) {
            super(context);
            setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.toPixels(0),
                    tabHeaderHeight, 1.0F));
            
            // Add tab's icon into the indicator view
            if(tabInfo.icon != null) {
                if(tabInfo.icon instanceof String)
                    iconDrawable = KonyMain.getActContext().getResourceDrawable((String)tabInfo.icon);
                else
                    iconDrawable = DisplayUtils.resolveDrawable(tabInfo.icon);
                ImageView iconView = new ImageView(KonyMain.getActContext());
                iconView.setImageDrawable(iconDrawable);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The icon sits at the top, centered, and the name is pinned to the bottom, so
                // both fit inside one header.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if(iconView != null)
                    addView(iconView, layoutParams);
            }
            // Add tab's name into the indicator view
            if((tabInfo.tabName != null) && !(tabInfo.tabName.equals(""))){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                TextView tabName = new TextView(KonyMain.getActContext());
                // Using the platform title id lets updateTextColor and setTabName find the label
                // as they would in a default indicator.
                tabName.setId(android.R.id.title);
                tabName.setText(tabInfo.tabName);
                if(normalSkin != null)
                    normalSkin.applyTextStyle(tabName);
                tabName.setSingleLine();
                // Long names stay on one line and scroll as a marquee rather than wrapping.
                tabName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tabName.setHorizontallyScrolling(true);
                addView(tabName, layoutParams);
            }
            indicatorBackground = createTabStateDrawable();
            setBackgroundDrawable(indicatorBackground);
            applyTabSpacing();
        }

        @Override
        public void drawableStateChanged() {
            // After the usual state update, the title text is restyled; when this is the current
            // tab, its state is copied onto the tab line so the line shows the same pressed or
            // enabled look.
            super.drawableStateChanged();
            updateTextColor();
            // Set the tabline's background state
            if(tabHost.getCurrentTabView() == this) {
                tabHost.findViewById(tabLineId).getBackground()
                    .setState(getDrawableState());
            }
        }

        /**
         * Pressed beats selected, which beats normal; a missing skin falls through to the next
         * case, and with no title view nothing happens.
         */
        private void updateTextColor() {
            TextView tabTitle = findViewById(android.R.id.title);
            if(tabTitle == null)
                return;
            
            if(pressedSkin != null && isPressed()) {
                pressedSkin.applyTextStyle(tabTitle);
            } else if(selectedSkin != null && isSelected()) {
                selectedSkin.applyTextStyle(tabTitle);
            } else if(normalSkin != null) {
                normalSkin.applyTextStyle(tabTitle);
            }
        }
        
        /**
         * Spacing goes on both sides, so tabSpacing 5 leaves 10 px between two neighbouring tabs
         * and 5 px at each outer edge; zero or less adds none.
         */
        public void applyTabSpacing() {
        	LinearLayout.LayoutParams tabLayoutParams = 
        		(LinearLayout.LayoutParams)getLayoutParams();
        	if(tabSpacing > 0 && tabLayoutParams != null)
        		tabLayoutParams.setMargins(tabSpacing, 0, tabSpacing, 0);
        }
        
        public void cleanup() {
        	if(indicatorBackground != null) {
        		indicatorBackground.setCallback(null);
        		indicatorBackground = null;
        	}
        	if(iconDrawable != null) {
        		iconDrawable.setCallback(null);
        		iconDrawable = null;
        	}
        	setBackgroundDrawable(null);        	
        }
    }

    /**
     * Forwards touches on a tab header to the tab click listener
     */
    public class KonyTabClickListener implements OnTouchListener {
        /**
         * Position of the header when it was added, reported on click.
         */
        public int tabIndex;
        public KonyTabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }
        
        /**
         * On tablets every touch is consumed and reported as blocked, so the header never switches
         * tabs. Elsewhere a lift reports a click, and returning false lets the header handle the
         * touch and switch tabs as usual.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(DeviceInfo.isTablet()) {
                onTabClickListener.onTabClickBlocked();
                return true;
            }
            if(event.getAction() == MotionEvent.ACTION_UP) {
                onTabClickListener.onTabClicked(tabIndex);
            }
            return false;
        }
    }
    
    /**
     * getActiveTabs also refreshes activeTab, so the cached index matches the tab reported.
     */
    public void onTabChanged(String tabId) {
        if(stateChangeListener != null) {
            stateChangeListener.onStateChanged(EventType.TAB_CHANGED, getActiveTabs());
        }
    }

    /**
     * Being focusable in touch mode for a moment lets requestFocus work while the device is in
     * touch mode; the flag is then reset.
     */
    @Override
    public void setFocus() {
        setFocusableInTouchMode(true);
        requestFocus();
        setFocusableInTouchMode(false);
    }

    /**
     * Rebuilds the drawables from the stored skins. When skins are applied and mSDKVersion > 3,
     * every header, a KonyTabIndicator or one added before the skins, gets a new state drawable.
     */
    @Override
    public void handleOrientationChnage() {
        //Refresh the skins;
        setSkins(selectedSkin, normalSkin, pressedSkin);
        if(tabHost != null && skinsApplied && KonyMain.mSDKVersion > Build.VERSION_CODES.CUPCAKE) {
            for(int i = 0; i < tabs.size(); i++){
                View indicatorView = tabHost.getTabWidget().getChildAt(i);
                indicatorView.setBackgroundDrawable(createTabStateDrawable());
            }
        }
    }

    @Override
    public void setShowTabLine(boolean show) {
        setTabLineVisible(show);
    }

    @Override
    public void setHeight(int height) {
        // Marks the height as explicit, which makes later tab content scroll vertically.
        this.heightSet = true;
        this.layoutParams.height = height;
        this.setLayoutParams(layoutParams);
        // Request another layout pass once the new height has been set
        this.post(new Runnable() {
            @Override
            public void run() {
                KonyTabWidget.this.requestLayout();
            }
        });
    }

    @Override
    public void setStateChangeListener(StateChangeListener changeListener) {
        this.stateChangeListener = changeListener;
    }

    /**
     * Both values come from application properties under the TabWidth and TabHeight keys.
     */
    public long getPreferredWidth() {
        return AppProperties.getLongProperty("TabWidth");
    }
    
    public long getPreferredHeight() {
        return AppProperties.getLongProperty("TabHeight");
    }

    @Override
    public void setParentTypeFlex() {
        this.parentTypeFlex = true;
    }

    /**
     * Works for any header holding a view with the platform title id, custom indicators included;
     * a header without one is left as it is.
     */
    @Override
    public void setTabName(String tabName, int tabIndex) {
        View tabIndicator = tabHost.getTabWidget().getChildTabViewAt(tabIndex);
        if(tabIndicator.findViewById(android.R.id.title) != null)
        	((TextView) tabIndicator.findViewById(android.R.id.title)).setText(tabName);
    }
    
    public ArrayList<TabInfo> getTabs(){
    	return tabs;
    }
    
    public OnTabClickListener getOnTabClickListener(){
    	return onTabClickListener;
    }
    
    public TabHost getTabHost(){
    	return tabHost;
    }

	public String getKonyWidgetType() {
		return "KonyTabWidget";
	}

	@Override
	public void setEnableAutogrowHeight(boolean autoGrow) {
		this.autoGrow = autoGrow;
	}

	/**
	 * forceLayout marks only this view, so the change waits for a layout pass started elsewhere.
	 */
	@Override
	public void refreshTabHeight() {
		this.forceLayout();
	}

	public boolean isAutoGrowHeightEnabled() {
		return autoGrow;
	}
}
