/*
 * Callback given the index of a tab the user selected.
 */
package collapsible.tabs;

public interface TabSelectionListener {
    void onTabSelected(int index);
}
