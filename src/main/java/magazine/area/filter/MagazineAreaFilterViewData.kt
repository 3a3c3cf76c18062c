/*
 * Describes an area filter as a named list of countries, each with its areas, a count per area and
 * a total count. Every nested level implements Serializable, so the whole tree can be serialized
 * as one object.
 */
package magazine.area.filter

import java.io.Serializable

data class MagazineAreaFilterViewData(
    val name: String,
    val countries: List<Country>
): Serializable {
    data class Country(
        val countryId: Long,
        val name: String,
        val areas: List<CountryArea>,
        val totalCount: Int,
    ): Serializable {
        data class CountryArea(
            val areaId: Long,
            val name: String,
            val count: Int,
        ): Serializable
    }
}
