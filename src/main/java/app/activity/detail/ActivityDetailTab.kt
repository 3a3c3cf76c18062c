package app.activity.detail

/**
 * One section of the activity detail page as the tab row shows it: its label and the scroll
 * position (y in pixels, relative to the scroll container) a tap on the tab scrolls to.
 */
data class ActivityDetailTab(
    val label: String,
    val position: Int,
) {
    /** The label under the name the tab row reads it by. */
    val title: String get() = label
}
