/*
 * Moshi-serializable request naming the car, insurance code, optional delivery codes, and the
 * rental start and end as separate date and time strings.
 */
package kr.co.belrato.core.model.dto.ota.rentalCars.reserve

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalneVanParameter(
    val carId: Long = 0L,
    val insuCode: String = "",
    val takeOverDeliveryCode: Int? = null,
    val returnDeliveryCode: Int? = null,
    val startDate: String = "",
    val startTime: String = "",
    val endDate: String = "",
    val endTime: String = ""
)
