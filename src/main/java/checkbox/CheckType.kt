package checkbox

/** Tri-state check of a parent item: none, all or some of its children checked. */
enum class CheckType {
    None,
    Checked,
    Partial,
}
