/*
 * Holds the screen data for one category and its continents, each continent carrying an image URL,
 * a name and its country entries.
 */
package continents.viewdata

import app.country.CountryViewData

data class ContinentsByCategoryIdViewData(
    val category: Category,
    val continents: List<Continent>,
) {
    data class Category(
        val categoryId: Long,
        val name: String,
    )

    data class Continent(
        val imageUrl: String,
        val name: String,
        val countries: List<CountryViewData>,
    )
}
