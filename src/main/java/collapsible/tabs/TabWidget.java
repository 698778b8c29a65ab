/*
 * Declares what a collapsible tab widget exposes, such as visibility, sizing, active tabs, tab
 * removal, skins and cleanup. It also nests callback interfaces for pages, clicks, tab creation
 * and collapse state. Only signatures appear here, so the behaviour comes from the implementing
 * classes.
 */
package collapsible.tabs;

import android.view.View;

import com.solvavo.api.ui.KonyCollapsibleWidget;

public interface TabWidget extends TabWidgetBase{

	
	/** A pager page, handed in by the caller. */
	public interface TabView {
		public View getView();
		public boolean hasNativeView();
		public void release();
	}

	public interface SkinListener {
		public void handleClick();
		public void onExpandedChanged(KonyCollapsibleWidget.Tab tab, boolean expanded);
	}

	public interface OnTabContentListener {
		public void onTabCreated(int index);
	}

	public interface OnTabClickListener {
		public void onTabClicked(int index);
		/**
		 * Takes no index, unlike onTabClicked, so this call alone does not tell a listener which
		 * tab was refused.
		 */
		public void onTabClickBlocked();
	}

	public interface TabViewAccess {
		public void onIndexChange(int index);
		/**
		 * Receives the same state type as CollapsibleEventListener.onCollapsed.
		 */
		public void onStateChange(KonyCollapsibleWidget.u3c1u3c1u3c1u3cdu3c1u3c1u3c1 state);
	} 
	
	public interface CollapsibleStateListener {
		void notifyChanged();
		View getView();
		boolean isCollapsed();
	}

	public interface CollapsibleEventListener {
		public void onCollapsed(KonyCollapsibleWidget.u3c1u3c1u3c1u3cdu3c1u3c1u3c1 state, boolean isUserAction);
		public void onTabChanged(int index);
		public void onRefresh();
	}

	void setVisible(final boolean isVisible);
	
	public void setWidgetVisibility(final int visibility);

	public void setMargins(final int[] margins);

	public void setPadding(int[] padding);
	
	public View getViewObject();

	/**
	 * Tabs are addressed by integer index here and in getActiveTabs, while removeTabById addresses
	 * a tab by string id.
	 */
	public void setActiveTabs(int[] indexArray);
	
	public int[] getActiveTabs();
	
	public void setWeight(float weight);

	public void cleanup();

	public void removeTabAt(int index);

	public void removeTabById(String id);

	void setRetainPositionInTab(boolean retain);

	/**
	 * Takes three skins in one call; which part of the widget each one styles is left to the
	 * implementation.
	 */
	public void applySkins(DisplayUtils firstSkin,
			DisplayUtils secondSkin,
			DisplayUtils thirdSkin);

	public void setFocus();

	public void handleOrientationChnage();

	public void setShowTabLine(boolean show);

	public void setHeight(int height); 

	public void applyLayoutParams();
	public void setParentTypeFlex(); 

	void setTabName(String value, int index);

	void setEnableAutogrowHeight(boolean value);

	void refreshTabHeight();
	

}
