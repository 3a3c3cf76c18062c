/*
 * Map point of a tour ordered by sortNo; Serializable because Schedule holds lists of it.
 */
package kr.co.belrato.core.model.dto.activities.tours

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TourLocationDTO(
    val sortNo: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Serializable
