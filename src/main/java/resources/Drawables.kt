package resources

import kr.co.belrato.waug.R

/** Ids of the drawables the area and rail pass views read by name. */
object Drawables {
    val expandArrow = R.drawable.expandArrow
    val ic_expand_arrow = R.drawable.expandArrow
    val ic_popular_badge = R.drawable.ic_popular_badge
    val calendarIcon = R.drawable.ic_calendar
    val expandedArrow = R.drawable.icon_expanded
    val collapsedArrow = R.drawable.icon_collapsed
    val filterIcon = R.drawable.ic_filter
}
