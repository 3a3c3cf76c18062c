package app.search3

/**
 * Entries of recentlyAreas, handed unchanged to RecentlyAreaView with the shared area click
 * callback.
 */
data class SearchAreaViewData(
    val id: Long,
    val image: String,
    val name: String
)
