/*
 * Node contract that measures against a pointer event, reports a minimum size as a long, and
 * exposes its owner.
 */
package ui.compose;

import geometry.Owner;
import owner.OwnerRef;
import ui.layout.PointerEvent;

public interface ComposeNode {
    Owner measureNode(PointerEvent event);

    long getMinSize(PointerEvent event);

    OwnerRef getOwner();
}
