/*
 * One point with sortNo, latitude and longitude, all defaulting to zero, and Serializable for the
 * schedules that contain it.
 */
package kr.co.belrato.core.data.model.response.activities.tours

import java.io.Serializable

data class TourLocationDTO(
    val sortNo: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Serializable
