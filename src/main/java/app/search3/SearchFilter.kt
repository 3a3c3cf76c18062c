/*
 * Holds the search filter options: a category tree one level deep, countries that each list their
 * areas with counts, and sort types given as key and name pairs.
 */
package app.search3

import java.io.Serializable

class SearchFilter(
    val categories: List<Category>,
    val countries: List<Country>,
    val sortTypes: List<SortType>,
) {
    data class Category(
        val categoryId: Long,
        val name: String,
        val children: List<Child>,
    ) {
        data class Child(
            val categoryId: Long,
            val name: String,
        )
    }

    /**
     * Only Country and its Area implement Serializable. SearchFilter, Category and SortType do
     * not.
     */
    data class Country(
        val countryId: Long,
        val name: String,
        val count: Int,
        val areas: List<Area>,
    ) : Serializable {
        data class Area(
            val areaId: Long,
            val count: Int,
            val name: String,
        ) : Serializable
    }

    data class SortType(
        val key: String,
        val name: String,
    )
}
