/*
 * A type with no methods that tab widgets can be declared as.
 */
package collapsible.tabs;

public interface TabWidgetBase {
}
