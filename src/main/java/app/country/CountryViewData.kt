/*
 * Immutable data for showing a country and its areas, where each area may carry marketing data
 * that repeats its category, continent, country and area ids and names.
 */
package app.country

data class CountryViewData(
    val countryId: Long,
    val name: String,
    val areas: List<Area>,
) {
    data class Area(
        val areaId: Long,
        val name: String,
        val isPopular: Boolean,
        val marketingData: MarketingData?
    ) {
        data class MarketingData(
            val parentCategoryId: Long,
            val parentCategoryName: String,
            val continentId: Long,
            val continentName: String,
            val countryId: Long,
            val countryName: String,
            val areaId: Long,
            val areaName: String
        )
    }
}
