/*
 * Holds the id, image, title and subtitle for one theme card.
 */
package themecard

data class ThemeCardViewData(
    val id: Long,
    val image: String,
    val title: String,
    val subTitle: String
)
