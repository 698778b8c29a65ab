/*
 * A tab host that takes a StateChangeListener for its tab events.
 */
package collapsible.tabs;

public interface TabHost2 {
    void setStateChangeListener(StateChangeListener listener);
}
