/*
 * Carries an area id, an area sight id and a sort key as one Serializable value.
 */
package app.area2

import java.io.Serializable

data class AreaCyviZoParameter(
    val areaId: Long,
    val areaSightId: Long,
    val sortKey: String
) : Serializable
