package app.rentalcar.enjoymore

/**
 * One cell of the rental car main screen's "enjoy more" section: [id] is what a click on the cell
 * reports (the link the cell opens), [image] its picture URL and [title] the text under it.
 */
data class BannerItem(
    val id: String,
    val image: String,
    val title: String,
)

/** A click on an "enjoy more" cell, reporting the cell's [BannerItem.id]. */
typealias OnMagazineClick = (String) -> Unit
