/*
 * Wraps an anchored-drag setup (state, anchors function and orientation) as a Compose modifier
 * element. create builds the node once. On recomposition Compose compares the old and new elements
 * with equals, and calls update to push the new values into the existing node rather than building
 * a new one.
 */
package kr.co.belrato.core.ui.modals.material

import androidx.compose.foundation.gestures.Orientation

import androidx.compose.ui.node.ModifierNodeElement

import draggable.AnchoredDraggableNode
import draggable.AnchoredDraggableState

private class DraggableAnchorsElement<T>(
    val state: AnchoredDraggableState<T>,
    val anchors: Function2<*, *, *>,
    val orientation: Orientation
) : ModifierNodeElement<AnchoredDraggableNode<T>>() {

    override fun create(): AnchoredDraggableNode<T> = AnchoredDraggableNode(
        state = state,
        anchors = anchors,
        orientation = orientation
    )

    override fun update(node: AnchoredDraggableNode<T>) {
        node.state = state
        node.anchors = anchors
        node.orientation = orientation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DraggableAnchorsElement<*>) return false

        if (state != other.state) return false
        // Anchors are lambdas, so they are compared by identity.
        if (anchors !== other.anchors) return false
        if (orientation != other.orientation) return false

        return true
    }

    /**
     * Mixes the same three fields that equals checks, using the usual 31 multiplier. Elements that
     * are equal share the same anchors instance, so their hashes always match.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + anchors.hashCode()
        result = 31 * result + orientation.hashCode()

        return result
    }
}
