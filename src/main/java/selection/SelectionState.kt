package selection

/**
 * Check state of a selectable item or of a group: all, none or some of it selected, or not
 * selectable at all.
 */
enum class SelectionState {
    Selected,
    Unselected,
    Partial,
    Disabled,
}
