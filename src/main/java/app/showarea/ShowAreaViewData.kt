/*
 * Holds one show area's id, title and image for display.
 */
package app.showarea

data class ShowAreaViewData(
    val id: Long,
    val title: String,
    val image: String
)
