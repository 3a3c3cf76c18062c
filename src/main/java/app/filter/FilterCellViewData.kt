/*
 * Holds a filter cell's category id and display name, serializable as a whole.
 */
package app.filter

import java.io.Serializable

data class FilterCellViewData(
    val categoryId: Any?,
    val name: String,
) : Serializable
