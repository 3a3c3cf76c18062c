/*
 * Density scope that records a measured float under a Brush key and exposes its node.
 */
package ui.layout;

import unit.Density;

public interface LayoutScope extends Density {
    void setMeasuredValue(Brush key, float value);

    PointerEvent getNode();
}
