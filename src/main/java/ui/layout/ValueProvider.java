/*
 * Single-method source of an untyped value, which getProvidedValue reads from parent data.
 */
package ui.layout;

public interface ValueProvider {
    Object getValue();
}
