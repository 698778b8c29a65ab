/*
 * Callback given the index of the tab that has become current.
 */
package collapsible.tabs;

public interface TabChangeListener {
    void onTabChanged(int index);
}
