/*
 * Builds an accordion-style widget: a vertical LinearLayout holding one child view per Tab, each
 * made of a clickable header (image plus name label) above an optional content container. addTab,
 * addTabAt and removeTabAt change the tabs list and the child views at the same position, so
 * index-based methods address both. A header click or setActiveTabs flips each Tab's expanded
 * flag, which drives its header background, text style, image and container visibility, and the
 * state change listener receives the indices from getActiveTabs. getViewObject returns this
 * layout, or a vertical scroll view wrapping it once a height is set or the parent is flex. Tab
 * views are built lazily by getTabView, and until then updateBackground and updateHeaderLayout
 * return early.
 */
package com.solvavo.api.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.flex.KonyFlexLayout;

import java.util.ArrayList;

import collapsible.tabs.TabHost2;
import collapsible.tabs.LayoutUtils;
import collapsible.tabs.KonyComponent;
import collapsible.tabs.StateChangeListener;
import collapsible.tabs.DeviceInfo;
import collapsible.tabs.TabWidget;
import collapsible.tabs.DisplayUtils;
import collapsible.tabs.KonyWidget;
import collapsible.tabs.EventType;
import collapsible.tabs.AppProperties;

public class KonyCollapsibleWidget extends LinearLayout implements KonyWidget,
		TabWidget, TabHost2, KonyComponent {
	public static int KONY_BOX_HORIZONTAL = LinearLayout.HORIZONTAL;
	public static int KONY_BOX_VERTICAL = LinearLayout.VERTICAL;
	/**
	 * These alignment values combine horizontal and vertical gravity; updateHeaderLayout compares
	 * against them with ==, so a bare Gravity.LEFT matches none of them.
	 */
	public static int KONY_TEXT_DIRECTION_LEFT = android.view.Gravity.LEFT
			| android.view.Gravity.CENTER_VERTICAL;
	public static int KONY_TEXT_DIRECTION_RIGHT = android.view.Gravity.RIGHT
			| android.view.Gravity.CENTER_VERTICAL;
	public static int KONY_TEXT_DIRECTION_CENTER = android.view.Gravity.CENTER_HORIZONTAL
			| android.view.Gravity.CENTER_VERTICAL;

	private Context context;
	private Kony2DScrollView scrollView;

	public boolean screenLevel = false;
	/**
	 * -1 means no height set; getViewObject wraps in a scroll view once it is 0 or more, and
	 * applyLayoutParams copies it to the scroll view, where -1 equals MATCH_PARENT.
	 */
	private int height = -1;
	/**
	 * Starts as MATCH_PARENT by WRAP_CONTENT; setScreenLevel and setWeight edit it, and it reaches
	 * the view only through applyLayout.
	 */
	public LayoutParams layoutParams = null;
	private boolean heightSet;
	/**
	 * Padding and margins accumulate: each setPadding or setMargins call adds to these totals, so
	 * two calls with left 4 give left 8.
	 */
	private int[] padding = new int[] { 0, 0, 0, 0 };
	private int[] margins = new int[] { 0, 0, 0, 0 };
	/**
	 * Overwritten by both setActiveTabs and getActiveTabs, so it holds whichever ran last.
	 */
	public int[] activeTabs = null;
	private boolean mutualExclusive = false;
	public boolean retainPositionInTab = false;
	private boolean autoGrowHeight = false;

	private LinearLayout.LayoutParams scrollLayoutParams;
	public boolean useScrollView = false;
	public StateChangeListener stateChangeListener = null;

	public boolean layoutDisabled = false;

	public static final int HEADER_IMAGE_POS_LEFT = 0;
	public static final int HEADER_IMAGE_POS_RIGHT = 1;

	public ArrayList<Tab> tabs = new ArrayList<Tab>();

	public KonyCollapsibleWidget(Context context) {
		super(context);
		this.screenLevel = false;
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;

		this.setGravity(android.view.Gravity.TOP);
		setDrawingCacheEnabled(false);
	}

	public ArrayList<Tab> getTabsList() {
		return tabs;
	}

	/**
	 * Only true changes the height; passing false afterwards leaves MATCH_PARENT in place.
	 */
	public void setScreenLevel(boolean level) {
		if (level) {
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		this.screenLevel = level;
	}

	public void addTab(Tab tab) {
		// Tab does not override equals, so contains matches the same instance and a second add of
		// it is ignored; getTabView builds the header on the first call.
		if (tab != null && !tabs.contains(tab)) {
			tabs.add(tab);
			addView(tab.getTabView());
		}
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisibility(v ? VISIBLE : GONE);
	}

	@Override
	public void setWidgetVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void setWeight(float weight) {
		// Width 0 lets the weight share out the parent's horizontal space; it takes effect on the
		// next applyLayout.
		layoutParams.width = 0;
		layoutParams.weight = weight;
	}

	@Override
	public void setRetainPositionInTab(boolean retain) {
		this.retainPositionInTab = retain;
	}

	@Override
	public void applySkins(DisplayUtils collapsed, DisplayUtils headerSkin,
			DisplayUtils expanded) {
		// Each setter rebuilds that tab's state lists and refreshes its background once the header
		// exists.
		for (Tab tab : getTabsList()) {
			tab.setCollapsedSkin(collapsed);
			tab.setExpandedSkin(expanded);
			tab.setHeaderSkin(headerSkin);
		}
	}

	public void setExpandedImage(Object image) {
		for (Tab tab : getTabsList()) {
			tab.setExpandedImage(image);
			tab.updateImage();
		}
	}

	public void setCollapsedImage(Object image) {
		for (Tab tab : getTabsList()) {
			tab.setCollapsedImage(image);
			tab.updateImage();
		}
	}

	public void setImagePosition(int imagePos) {
		for (Tab tab : getTabsList()) {
			tab.setImagePosition(imagePos);
		}
	}

	public void setTabNameAlignment(int align) {
		for (Tab tab : getTabsList()) {
			tab.setTabNameAlignment(align);
		}
	}

	/**
	 * ArrayList.add throws for an index outside 0..size, before addView runs, so the list and the
	 * child views stay aligned.
	 */
	public void addTabAt(Tab newTab, int index) {
		if (newTab != null && !tabs.contains(newTab)) {
			tabs.add(index, newTab);
			addView(newTab.getTabView(), index);
		}
	}

	@Override
	public void removeTabAt(int index) {
		// Indices at or past the tab count are ignored; the tab is removed from the list and its
		// view before clear drops its resources.
		if (index < getTabsList().size()) {
			Tab tab = tabs.remove(index);
			removeViewAt(index);
			tab.clear();
		}
	}

	@Override
	public void removeTabById(String id) {
		// The break right after the removal ends the for-each, so the changed list is not iterated
		// further and only the first matching id is removed.
		for (Tab tab : getTabsList()) {
			if (tab.tabId.equals(id)) {
				tabs.remove(tab);
				removeView(tab.getTabView());
				tab.clear();
				break;
			}
		}
	}

	public void applyLayout() {
		if (layoutDisabled)
			return;

		super.setLayoutParams(layoutParams);
	}

	@Override
	public void setMargins(int[] margins) {
		// Adds each of the four incoming values, in left, top, right, bottom order, to the running
		// totals.
		for (int i = 0; i < 4; i++) {
			this.margins[i] += margins[i];
		}

		LayoutUtils.applyMargins(margins, this, layoutParams);
	}

	@Override
	public void setPadding(int[] padding) {
		for (int i = 0; i < 4; i++) {
			this.padding[i] += padding[i];
		}
		// This is the four-int View overload, not this array method, so the call does not recurse.
		this.setPadding(this.padding[0], this.padding[1], this.padding[2],
				this.padding[3]);
	}

	@Override
	public void setEnableAutogrowHeight(boolean enableAutogrowHeight) {
		this.autoGrowHeight = enableAutogrowHeight;
	}

	@Override
	public void refreshTabHeight() {
		// forceLayout only marks this view for re-layout on the next pass; it does not request
		// one.
		forceLayout();
	}

	public boolean isAutoGrowHeightEnabled() {
		return autoGrowHeight;
	}

	@Override
	public void setActiveTabs(int[] tabsToExpand) {
		// In mutually exclusive mode only the first requested index is kept.
		if (mutualExclusive) {
			this.activeTabs = new int[] { tabsToExpand[0] };
		} else {
			this.activeTabs = tabsToExpand;
		}
		int nTabs = tabs.size();
		// First pass expands every requested index that exists; indices at or past the tab count
		// are skipped.
		for (int i = 0; i < activeTabs.length; i++) {
			if (activeTabs[i] < nTabs) {
				tabs.get(activeTabs[i]).setSelected(true);
			}

		}
		// Second pass walks the tabs with cursor ci into activeTabs and expects ascending indices:
		// with 4 tabs and {1,3}, tabs 0 and 2 collapse and 1 and 3 stay open, but with {3,1} tab 1
		// never matches activeTabs[0] and is collapsed again.
		int ci = 0;
		for (int i = 0; i < nTabs; i++) {
			if (ci < activeTabs.length && i == activeTabs[ci]) {
				if (!tabs.get(i).expanded) {
					tabs.get(i).setSelected(true);
				}
				ci++;
			} else {
				if (tabs.get(i).expanded) {
					tabs.get(i).setSelected(false);
				}
			}
		}
	}

	@Override
	public int[] getActiveTabs() {
		// Counts first to size the array, then fills it with the positions of expanded tabs: flags
		// false, true, false, true give {1,3}.
		int ncount = 0;
		for (Tab t : getTabsList()) {
			if (t.expanded)
				ncount++;
		}
		activeTabs = new int[ncount];
		int i = 0, c = 0;
		for (Tab t : getTabsList()) {
			if (t.expanded) {
				activeTabs[c] = i;
				c++;
			}
			i++;
		}
		return activeTabs;
	}

	public void setMutualExclusive(boolean isMutualExclusive) {
		this.mutualExclusive = isMutualExclusive;
	}

	@Override
	public void setShowTabLine(boolean showTabLine) {

	}

	@Override
	public void cleanup() {
		// Clears each tab's views and drawables but leaves the tabs in the list and their views
		// attached.
		if (tabs != null) {
			for (Tab t : tabs) {
				t.clear();
			}
		}
	}

	@Override
	public void applyLayoutParams() {
		applyLayout();
		if (scrollView != null) {
			// Fresh scroll parameters on each call take their height from the height field;
			// setHeight later reuses this object.
			scrollLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scrollLayoutParams.height = height;
			scrollView.setLayoutParams(scrollLayoutParams);
		}
	}

	@Override
	public View getViewObject() {
		// Reports the current expanded indices each time the view is requested, before any
		// wrapping.
		if (stateChangeListener != null) {
			stateChangeListener.onStateChanged(EventType.TAB_STATE_CHANGED,
					getActiveTabs());
		}
		if (useScrollView || height >= 0) {
			// The wrapper is built once: this layout goes inside a box layout inside the scroll
			// view, and later calls return the same scroll view.
			if (scrollView == null) {
				scrollView = new Kony2DScrollView(KonyMain.getActContext());
				scrollView.setScrollContainer(true);
				scrollView.setScrollDirection(Kony2DScrollView.VERTICAL);
				KonyBoxLayout layout = new KonyBoxLayout(context);
				layout.addView(this);
				scrollView.addView(layout);
			}
			return scrollView;
		}
		return this;
	}

	@Override
	public void setFocus() {
		// Turning on focus in touch mode lets requestFocus succeed while touching, and turning it
		// off again keeps later touches from taking focus.
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		this.setFocusableInTouchMode(false);
	}

	public String getKonyWidgetType() {
		return "KonyCollapsibleWidget";
	}

	@Override
	public void setHeight(int height) {
		// Setting a height here marks the widget for scroll wrapping on the next getViewObject.
		heightSet = true;
		this.height = height;
		if (scrollView != null) {
			scrollLayoutParams.height = this.height;
			scrollView.setLayoutParams(scrollLayoutParams);
			// The layout request is posted so it runs on a later pass of the UI thread, after the
			// new scroll parameters are in place.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public void setStateChangeListener(StateChangeListener listener) {
		this.stateChangeListener = listener;

	}

	@Override
	public void handleOrientationChnage() {

	}

	public long getPreferredWidth() {
		// Preferred sizes come from application properties, not from measurement.
		return AppProperties.getLongProperty("TabWidth");
	}

	public long getPreferredHeight() {
		return AppProperties.getLongProperty("TabHeight");
	}

	@Override
	public void setParentTypeFlex() {
		// Forces scroll wrapping in getViewObject and selects the scroll-view branch of
		// TabContent.onMeasure.
		useScrollView = true;
	}

	@Override
	public void setTabName(String tabName, int index) {
		// Finds the label by the android.R.id.title id that getTabView gives it, so the tab's view
		// must already be built.
		TextView nameLabel = tabs.get(index).getTabView()
				.findViewById(android.R.id.title);
		nameLabel.setText(tabName);
	}

	/**
	 * Inner class, so each tab reads the widget's mutualExclusive, useScrollView, autoGrowHeight
	 * and stateChangeListener fields.
	 */
	public class Tab {
		public String tabId;
		private String tabName;
		/**
		 * Image passed to the constructor; getTabView uses it only when setCollapsedImage has not
		 * supplied collapsedImageObject.
		 */
		private Object collapsedImage;
		private TabContainer container;
		private RelativeLayout header = null;

		private KonyLabel nameLabel;
		private KonyImage2 imageView;
		private LinearLayout contentView;
		private int tabNameAlignment = KONY_TEXT_DIRECTION_LEFT;
		private int imagePosition = HEADER_IMAGE_POS_RIGHT;

		private DisplayUtils collapsedSkin;
		private DisplayUtils expandedSkin;
		private DisplayUtils headerSkin;

		private Drawable collapsedDrawable;
		private Drawable expandedDrawable;
		private Drawable headerDrawable;
		private boolean expanded = false;

		private TabWidget.SkinListener skinListener;
		private Object collapsedImageObject;
		private Object expandedImageObject;
		private StateListDrawable collapsedState = null;
		private StateListDrawable headerState = null;

		public DisplayUtils defaultSkin = new DisplayUtils();

		/**
		 * While DeviceInfo reports locked, a click only reaches skinListener.handleClick and the
		 * tab does not toggle.
		 */
		private OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (DeviceInfo.isLocked()) {
					if (skinListener != null) {
						skinListener.handleClick();
					}
					return;
				}
				// Other tabs are collapsed before this one opens, so in mutually exclusive mode at
				// most one stays expanded after a click.
				if (mutualExclusive && !expanded) {
					deselectOthers();
				}
				// The flag flips first because the container, skin listener, image, background and
				// the indices from getActiveTabs all read the new state.
				expanded = !expanded;
				if (container != null) {
					container.setExpanded(expanded);
				}
				if (skinListener != null) {
					skinListener.onExpandedChanged(Tab.this, expanded);
				}
				updateImage();
				updateBackground(expanded);

				if (stateChangeListener != null) {
					stateChangeListener.onStateChanged(
							EventType.TAB_STATE_CHANGED, getActiveTabs());
				}
			}
		};

		public Tab(String tabId, String tabName, Object tabImage) {
			this.tabId = tabId;
			this.tabName = tabName;
			this.collapsedImage = tabImage;
		}

		public String getTabId() {
			return tabId;
		}

		public void setTabId(String tabName) {
			this.tabName = tabName;
		}

		public void setTabName(String image) {
			this.collapsedImage = image;
		}

		public String getCollapsedImage() {
			return (String) collapsedImage;
		}

		public void setContainer(TabContainer container) {
			this.container = container;
		}

		public String getTabName() {
			return tabName;
		}

		public TabContainer getContainer() {
			return container;
		}

		public void setCollapsedImage(Object image) {
			this.collapsedImageObject = image;
		}

		public void setExpandedImage(Object image) {
			this.expandedImageObject = image;
		}

		/**
		 * Keeps the skin and its drawable, rebuilds the list used while expanded, and refreshes
		 * the background if the header exists.
		 */
		public void setCollapsedSkin(DisplayUtils skin) {
			this.collapsedSkin = skin;
			if (collapsedSkin != null) {
				this.collapsedDrawable = collapsedSkin.getDrawable(true);
			} else {
				this.collapsedDrawable = null;
			}
			buildCollapsedState();
			updateBackground(expanded);
		}

		public void setExpandedSkin(DisplayUtils skin) {
			this.expandedSkin = skin;
			if (expandedSkin != null) {
				this.expandedDrawable = expandedSkin.getDrawable(true);
			} else {
				this.expandedDrawable = null;
			}
			// The expanded drawable sits in both state lists, so both are rebuilt.
			buildCollapsedState();
			buildHeaderState();
			updateBackground(expanded);
		}

		public void setHeaderSkin(DisplayUtils skin) {
			this.headerSkin = skin;
			if (headerSkin != null) {
				this.headerDrawable = headerSkin.getDrawable(true);
			} else {
				this.headerDrawable = null;
			}
			buildHeaderState();
			updateBackground(expanded);
		}

		private void buildCollapsedState() {
			// The old list's callback is detached so it no longer points at the view it was drawn
			// on.
			if (collapsedState != null) {
				collapsedState.setCallback(null);
			}
			collapsedState = new StateListDrawable();
			// StateListDrawable picks the first entry that matches, so the pressed and focused
			// entries come before ENABLED_STATE_SET; a pressed, enabled header shows the expanded
			// drawable, an idle enabled one the collapsed drawable.
			if (expandedDrawable != null) {
				collapsedState.addState(PRESSED_ENABLED_FOCUSED_STATE_SET,
						expandedDrawable);
				collapsedState.addState(FOCUSED_STATE_SET, expandedDrawable);
				collapsedState.addState(PRESSED_ENABLED_STATE_SET,
						expandedDrawable);
			}
			if (collapsedDrawable != null) {
				collapsedState.addState(ENABLED_STATE_SET, collapsedDrawable);
			}
		}

		private void buildHeaderState() {
			if (headerState != null) {
				headerState.setCallback(null);
			}
			// Same order as buildCollapsedState, with the header drawable as the idle entry.
			headerState = new StateListDrawable();
			if (expandedDrawable != null) {
				headerState.addState(PRESSED_ENABLED_FOCUSED_STATE_SET,
						expandedDrawable);
				headerState.addState(FOCUSED_STATE_SET, expandedDrawable);
				headerState.addState(PRESSED_ENABLED_STATE_SET, expandedDrawable);
			}
			if (headerDrawable != null) {
				headerState.addState(ENABLED_STATE_SET, headerDrawable);
			}
		}

		public void setImagePosition(int position) {
			this.imagePosition = position;
			updateHeaderLayout();
		}

		public void setTabNameAlignment(int align) {
			this.tabNameAlignment = align;
			updateHeaderLayout();
		}

		/**
		 * Sets the state directly without notifying the state change listener or the skin
		 * listener.
		 */
		public void setSelected(boolean selected) {
			expanded = selected;
			updateImage();
			updateBackground(expanded);
			if (container != null) {
				container.setExpanded(selected);
			}
		}

		private void updateImage() {
			// Does nothing when no image object is set for the current state; a String goes
			// through setImageUri and any other object through setImageObjectDrawable.
			if (expanded) {
				if (expandedImageObject != null) {
					if (expandedImageObject instanceof String) {
						imageView.setImageUri((String) expandedImageObject);
					} else {
						imageView.setImageObjectDrawable(expandedImageObject);
					}
				}
			} else {
				if (collapsedImageObject != null) {
					if (collapsedImageObject instanceof String) {
						imageView.setImageUri((String) collapsedImageObject);
					} else {
						imageView.setImageObjectDrawable(collapsedImageObject);
					}
				}
			}
		}

		@SuppressWarnings("deprecation")
		private void updateBackground(boolean expanded) {
			// Returns early until getTabView has built the header.
			if (header == null)
				return;

			// The parameter shadows the expanded field; expanded uses collapsedState with the
			// collapsed skin's text style, collapsed uses headerState with the header skin's.
			if (expanded) {
				header.setBackgroundDrawable(collapsedState);
				if (collapsedSkin != null) {
					collapsedSkin.applyTextStyle(nameLabel);
				}
			} else {
				header.setBackgroundDrawable(headerState);
				if (headerSkin != null) {
					headerSkin.applyTextStyle(nameLabel);
				}
			}
		}

		public void setSkinListener(TabWidget.SkinListener skinListener) {
			this.skinListener = skinListener;
		}

		@SuppressWarnings("deprecation")
		public View getTabView() {
			// Built once; later calls return the same content view until clear sets header back to
			// null.
			if (header != null)
				return contentView;

			class TabContent extends LinearLayout {
				public TabContent(Context context) {
					super(context);
				}

				// Passes the height left below the header on to a flex
				// container used as tab content.
				@Override
				public void onMeasure(int widthMeasureSpec,
						int heightMeasureSpec) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					// Below the API threshold without a scroll view, the widget's own height is
					// passed when its parent is a flex layout; otherwise the scroll view's height
					// is used, for example 600 minus an 80-pixel header gives 520, and the flex
					// content is marked with autoGrowHeight.
					if (KonyMain.konyAPILevel < 8400 && !useScrollView) {
						if (KonyCollapsibleWidget.this.getParent() instanceof KonyFlexLayout
								&& container != null) {
							if (container.getView() instanceof KonyFlexLayout) {
								((KonyFlexLayout) container.getView())
										.setParentHeight(KonyCollapsibleWidget.this
												.getMeasuredHeight()
												- header.getMeasuredHeight());
							}
						}
					} else {
						if (scrollView != null && scrollView.getParent() instanceof KonyFlexLayout
								&& container != null) {
							if (container.getView() instanceof KonyFlexLayout) {
								((KonyFlexLayout) container.getView())
										.setParentHeight(scrollView
												.getMeasuredHeight()
												- header.getMeasuredHeight());
								((KonyFlexLayout) container.getView())
										.setAsTabContentFlexContainer(autoGrowHeight);
							}
						}
					}
					// The container view is measured again with the same specs the content view
					// received.
					if (container != null)
						container.getView().measure(widthMeasureSpec,
								heightMeasureSpec);
				}
			}

			contentView = new TabContent(context);
			contentView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			class TabHeader extends RelativeLayout {
				public TabHeader(Context context) {
					super(context);
				}

				@Override
				public void drawableStateChanged() {
					super.drawableStateChanged();
					// Text style priority: pressed or focused uses the expanded skin, expanded
					// uses the collapsed skin, otherwise the header skin; each falls back to
					// defaultSkin when unset.
					if (isPressed() || isFocused()) {
						if (expandedSkin != null) {
							expandedSkin.applyTextStyle(nameLabel);
						} else {
							defaultSkin.applyTextStyle(nameLabel);
						}
					} else if (expanded) {
						if (collapsedSkin != null) {
							collapsedSkin.applyTextStyle(nameLabel);
						} else {
							defaultSkin.applyTextStyle(nameLabel);
						}

					} else {
						if (headerSkin != null) {
							headerSkin.applyTextStyle(nameLabel);
						} else {
							defaultSkin.applyTextStyle(nameLabel);
						}
					}
				}
			}

			header = new TabHeader(context);
			nameLabel = new KonyLabel(context);
			nameLabel.setId(android.R.id.title);
			imageView = new KonyImage2(context);
			// Horizontal and vertical insets go through DisplayUtils.toPixels.
			imageView.setPadding(new int[] { DisplayUtils.toPixels(2),
					DisplayUtils.toPixels(1), DisplayUtils.toPixels(2),
					DisplayUtils.toPixels(1) });
			// An image set through setCollapsedImage wins over the one passed to the constructor.
			if (collapsedImageObject != null) {
				if (collapsedImageObject instanceof String) {
					imageView.setImageUri((String) collapsedImageObject);
				} else {
					imageView.setImageObjectDrawable(collapsedImageObject);
				}
			} else {
				if (collapsedImage instanceof String) {
					imageView.setImageUri((String) collapsedImage);
				} else {
					imageView.setImageObjectDrawable(collapsedImage);
				}
			}
			nameLabel.setText(tabName == null ? "" : tabName);

			header.setOnClickListener(clickListener);
			header.setFocusable(true);
			// State lists are built before the background is set, and updateHeaderLayout now
			// places the image and label because header is no longer null.
			buildCollapsedState();
			buildHeaderState();
			header.setBackgroundDrawable(headerState);
			nameLabel.applyLayout();
			imageView.applyLayout();
			updateHeaderLayout();

			if (collapsedSkin != null) {
				collapsedSkin.applyTextStyle(nameLabel);
			}
			contentView.addView(header, params);
			// The content sits below the header and stays hidden unless the tab is already
			// expanded.
			if (container != null) {
				if (container.getView() != null)
					contentView.addView(container.getView());

				if (expanded) {
					container.setExpanded(expanded);
				} else {
					container.getView().setVisibility(GONE);
				}
			}

			return contentView;
		}

		private void updateHeaderLayout() {
			if (header == null)
				return;
			// Children are removed first because each call adds the same image and label views
			// again, and a view with a parent cannot be added twice.
			header.removeAllViews();

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			labelParams.setMargins(DisplayUtils.toPixels(2),
					DisplayUtils.toPixels(2), DisplayUtils.toPixels(2),
					DisplayUtils.toPixels(2));
			View imageLayout = null;
			if (imageView != null) {
				imageLayout = imageView.getViewObject();
				// The fixed id lets the label's LEFT_OF and RIGHT_OF rules refer to the image.
				imageLayout.setId(200);
			}
			// Every label starts centered; an alignment outside the three constants leaves only
			// this rule.
			labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Example: image right and alignment right put the image at the parent's right edge
			// and the label just left of it; with the image left and alignment left the label goes
			// just right of it.
			if (imagePosition == HEADER_IMAGE_POS_RIGHT) {
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (tabNameAlignment == KONY_TEXT_DIRECTION_LEFT) {
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else if (tabNameAlignment == KONY_TEXT_DIRECTION_RIGHT) {
					if (imageLayout != null) {
						labelParams.addRule(RelativeLayout.LEFT_OF,
								imageLayout.getId());
					}
				} else if (tabNameAlignment == KONY_TEXT_DIRECTION_CENTER) {
					labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				}
			} else if (imagePosition == HEADER_IMAGE_POS_LEFT) {
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				if (tabNameAlignment == KONY_TEXT_DIRECTION_LEFT) {
					if (imageLayout != null) {
						labelParams.addRule(RelativeLayout.RIGHT_OF,
								imageLayout.getId());
					}
				} else if (tabNameAlignment == KONY_TEXT_DIRECTION_RIGHT) {
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else if (tabNameAlignment == KONY_TEXT_DIRECTION_CENTER) {
					labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				}
			}
			if (imageLayout != null)
				header.addView(imageLayout, imageParams);
			if (nameLabel != null)
				header.addView(nameLabel.getViewObject(), labelParams);
		}

		private void deselectOthers() {
			for (Tab tab : getTabsList()) {
				// Uses setSelected, so the tabs collapsed here do not notify the listeners.
				if (tab != this && tab.expanded) {
					tab.setSelected(false);
				}
			}
		}

		public void clear() {
			// With header null, a later getTabView builds a fresh view and updateBackground and
			// updateHeaderLayout do nothing.
			header = null;
			if(nameLabel!=null)
				nameLabel.cleanup();
			this.nameLabel = null;
			if(imageView!=null)
				imageView.cleanup();
			
			this.imageView = null;
			this.contentView = null;
			
			if (container != null) {
				container.release();
				container = null;
			}
			// Callbacks are detached before each drawable is released so none keeps a reference to
			// the old view.
			if (collapsedDrawable != null)
				collapsedDrawable.setCallback(null);
			DisplayUtils.releaseDrawable(collapsedDrawable);
			if (expandedDrawable != null)
				expandedDrawable.setCallback(null);
			DisplayUtils.releaseDrawable(expandedDrawable);
			if (headerDrawable != null)
				headerDrawable.setCallback(null);
			DisplayUtils.releaseDrawable(headerDrawable);
			if (collapsedState != null)
				collapsedState.setCallback(null);
			this.collapsedState = null;
			if (headerState != null)
				headerState.setCallback(null);
			this.headerState = null;
			this.collapsedDrawable = null;
			this.expandedDrawable = null;
			this.headerDrawable = null;

		}
	}

	public class TabContainer {
		private boolean animated = false;
		private ViewGroup view;
		private Tab tab;
		private Listener listener;
		private LayoutAnimationController showAnimation;
		private LayoutAnimationController hideAnimation;

		public TabContainer(Tab t) {
			this.tab = t;
		}

		public void setExpanded(boolean expanded) {
			// The listener hears only the first setExpanded call, since notifyStateChanged sets
			// animated to true for good.
			if (!animated) {
				notifyStateChanged();
			}

			// setView must come first, since both branches use view; expanding attaches the show
			// animation as the layout animation before making the view visible.
			if (expanded) {
				view.setLayoutAnimation(showAnimation);
				view.setVisibility(VISIBLE);
			} else {
				view.setVisibility(GONE);
			}
		}

		private void notifyStateChanged() {
			if (listener != null)
				listener.onTabChanged(tab);
			animated = true;
		}

		public void setAnimationListener(Listener listener) {
			this.listener = listener;
		}

		public void setView(ViewGroup view) {
			// Animations are rebuilt for each new view.
			this.view = view;
			buildAnimations();
		}

		private void buildAnimations() {
			AnimationSet animation = new AnimationSet(true);

			// Show: a 500 ms fade-in together with a slide from one parent-height above down to
			// its place; the controller staggers children by half the animation's duration.
			Animation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setDuration(500);
			animation.addAnimation(alpha);

			Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			slideIn.setDuration(500);
			animation.addAnimation(slideIn);

			showAnimation = new LayoutAnimationController(animation, .5f);

			AnimationSet animations = new AnimationSet(true);
			animations.addAnimation(alpha);

			// Hide slide moves up by one parent-height, and its end listener sets the view to
			// GONE.
			Animation translate = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f);
			class AnimationEndListener implements Animation.AnimationListener {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}

			}
			translate.setAnimationListener(new AnimationEndListener());
			translate.setDuration(500);
			animations.addAnimation(translate);

			hideAnimation = new LayoutAnimationController(animations, .5f);
		}

		public View getView() {
			return view;
		}

		public void release() {
			// Only flex and box layouts get cleanup; the reference is dropped for any view.
			if (view instanceof KonyFlexLayout) {
				((KonyFlexLayout) view).cleanup();
			} else if (view instanceof KonyBoxLayout) {
				((KonyBoxLayout) view).cleanup();
			}
			view = null;
		}

		public RelativeLayout getHeader() {
			// Null until the tab's view is built and again after clear.
			return tab.header;
		}
	}

	/** Hears a tab's container change state. */
	public interface Listener {
		public void onTabChanged(Tab tab);
	}

	/** The states of a tab. */
	public enum u3c1u3c1u3c1u3cdu3c1u3c1u3c1 {
		EXPANDED, COLLAPSED
	}
}
