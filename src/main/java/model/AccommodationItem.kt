package model

/**
 * One accommodation shortcut of the bottom popup: its icon URL, its name in the app's language and
 * the app link it opens.
 */
data class AccommodationItem(
    val icon: String,
    val name: String,
    val appLink: String,
)
