/*
 * Read-only view of a layout node's state: attachment, lookahead, validity, tree depth, node and
 * direction.
 */
package ui.layout;

import unit.LayoutDirection;

public interface LayoutContext {
    boolean isAttached();

    boolean isLookingAhead();

    boolean isValid();

    int getDepth();

    PointerEvent getNode();

    LayoutDirection getLayoutDirection();
}
