package app.search.parameter

import java.io.Serializable

/**
 * Parameters for the search screen.
 */
data class SearchScreenParameter(
    val keyword: String? = null,
    val parentCategoryId: Long? = null,
    val childCategoryIds: List<Long>? = null,
    val areaIds: List<Long>? = null,
    val areaIdFromAreaPage: Long? = null
) : Serializable
