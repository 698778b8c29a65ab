/*
 * A type with no methods that widgets can be declared as.
 */
package collapsible.tabs;

public interface KonyWidget {
}
