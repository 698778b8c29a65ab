/*
 * A type with no methods that components can be declared as.
 */
package collapsible.tabs;

public interface KonyComponent {
}
