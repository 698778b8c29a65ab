/*
 * Event kinds handed to StateChangeListener with the active tab indices.
 */
package collapsible.tabs;

public enum EventType {
    TAB_SELECTED, TAB_STATE_CHANGED, TAB_CHANGED
}
