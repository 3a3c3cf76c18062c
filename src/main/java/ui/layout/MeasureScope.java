/*
 * Composer that measures under constraints passed as a long, returning a Placeable.
 */
package ui.layout;

public interface MeasureScope extends Composer {
    Placeable measure(long constraints);
}
