/*
 * Describes a hover icon modifier by its icon and overrideDescendants flag. create builds a new
 * node from the two values, and update copies both onto an existing node instead of replacing it.
 */
package ui.pointer

import androidx.compose.ui.node.ModifierNodeElement

/**
 * Modifier element for the [PointerHoverIconNode]
 */
internal class PointerHoverIconElement(
    val icon: PointerIcon,
    val overrideDescendants: Boolean
) : ModifierNodeElement<PointerHoverIconNode>() {
    override fun create() = PointerHoverIconNode(icon, overrideDescendants)

    override fun update(node: PointerHoverIconNode) {
        node.icon = icon
        node.overrideDescendants = overrideDescendants
    }

    /**
     * Equality on both fields lets Compose skip update when a new element has the same values;
     * hashCode mixes the same two fields to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointerHoverIconElement) return false
        if (icon != other.icon) return false
        if (overrideDescendants != other.overrideDescendants) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + overrideDescendants.hashCode()
        return result
    }

    override fun toString() =
        "PointerHoverIconModifierElement(icon=$icon, overrideDescendants=$overrideDescendants)"
}
