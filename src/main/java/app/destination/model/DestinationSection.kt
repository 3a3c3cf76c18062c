/*
 * Models the destination screen as a closed set of sections: a continent with its image and
 * countries, or a named group of popular areas.
 */
package app.destination.model

sealed class DestinationSection {
    data class Continent(
        val imageUrl: String,
        val name: String,
        val countries: List<app.country.CountryViewData>,
    ) : DestinationSection()

    data class PopularAreas(
        val name: String,
        val popularAreas: List<Area>,
    ) : DestinationSection() {
        data class Area(
            val areaId: Long,
            val image: String,
            val title: String,
            val activityCount: String,
        )
    }
}
