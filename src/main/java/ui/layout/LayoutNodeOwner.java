/*
 * Exposes a layout tree's root node, a list of its nodes, and a semantics stack.
 */
package ui.layout;

import collection.ObjectStack;

import java.util.List;

public interface LayoutNodeOwner {
    LayoutNode getRoot();

    List<LayoutNode> getChildren();

    ObjectStack getSemantics();
}
