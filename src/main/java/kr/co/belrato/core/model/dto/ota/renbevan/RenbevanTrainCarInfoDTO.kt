package kr.co.belrato.core.model.dto.ota.renbevan

import com.squareup.moshi.JsonClass

/**
 * Counts stay strings here, unlike RenbevanTrainCarDTO's Int fields; parse before arithmetic.
 */
@JsonClass(generateAdapter = true)
data class RenbevanTrainCarInfoDTO(
    val seatCarNumber: String = "",
    val seatCount: String = "",
    val restSeatCount: String = ""
)
