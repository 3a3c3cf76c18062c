/*
 * Serializable screen argument: the countries to show, plus optional preselected area ids.
 */
package search.area

import app.search3.SearchFilter.Country
import java.io.Serializable

data class SearchAreaFilterScreenParameter(
    val countries: List<Country>,
    val selectedAreaIds: List<Long>?
) : Serializable
