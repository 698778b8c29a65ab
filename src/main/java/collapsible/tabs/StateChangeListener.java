/*
 * Callback given an event type and the indices of the tabs then active.
 */
package collapsible.tabs;

public interface StateChangeListener {
    void onStateChanged(EventType eventType, int[] activeTabs);
}
