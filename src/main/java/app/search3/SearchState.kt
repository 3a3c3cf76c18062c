/*
 * Models the search screen as either the initial view, holding keywords and popular areas, or a
 * searched view that carries no data.
 */
package app.search3

sealed class SearchState {
    data class InitScreen(
        val searchKeywords: List<String>,
        val popularAreas: List<Area>,
    ) : SearchState() {
        data class Area(
            val areaId: Long,
            val image: String,
            val title: String,
            val activityCount: String,
        )
    }

    data object SearchedScreen : SearchState()
}
