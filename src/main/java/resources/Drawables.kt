/*
 * Gives the area and rail pass views fixed drawable ids from the generated R class, so a drawable
 * removed from the resources fails the build here.
 */
package resources

import kr.co.belrato.waug.R

/** Ids of the drawables the area and rail pass views read by name. */
object Drawables {
    /**
     * expandArrow and ic_expand_arrow both name the same drawable, so changing either line splits
     * them apart.
     */
    val expandArrow = R.drawable.expandArrow
    val ic_expand_arrow = R.drawable.expandArrow
    val ic_popular_badge = R.drawable.ic_popular_badge
    val calendarIcon = R.drawable.ic_calendar
    val expandedArrow = R.drawable.icon_expanded
    val collapsedArrow = R.drawable.icon_collapsed
    val filterIcon = R.drawable.ic_filter
    val animateArea1 = R.drawable.animate_area_1
    val animateArea2 = R.drawable.animate_area_2
    val animateArea3 = R.drawable.animate_area_3
    val animateArea4 = R.drawable.animate_area_4
    val animateArea5 = R.drawable.animate_area_5
    val animateArea6 = R.drawable.animate_area_6
    val animateArea7 = R.drawable.animate_area_7
}
