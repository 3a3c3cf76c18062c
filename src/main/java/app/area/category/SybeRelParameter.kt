/*
 * Serializable holder for an area id, an optional category id, a sort key and a main-button flag.
 */
package app.area.category

import java.io.Serializable

data class SybeRelParameter(
    val areaId: Long,
    val categoryId: Long?,
    val sortKey: String,
    val showAreaMainButton: Boolean
): Serializable
