/*
 * Immutable station record; Serializable, so Java serialization can write it since every field is
 * a String, Long or Boolean.
 */
package app.renbevan.stations2

import java.io.Serializable

data class StationViewData(
    val id: Long,
    val code: String,
    val name: String,
    val isReachable: Boolean,
) : Serializable
