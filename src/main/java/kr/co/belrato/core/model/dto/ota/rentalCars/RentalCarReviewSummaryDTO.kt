package kr.co.belrato.core.model.dto.ota.rentalCars

import com.squareup.moshi.JsonClass

/**
 * Not a data class, so two instances compare by identity. Missing JSON fields fall back to zero.
 */
@JsonClass(generateAdapter = true)
class RentalCarReviewSummaryDTO(
    val rateCnt: Int = 0, //Total Review Count
    val  rateAvg: Double = 0.0 //평균 별평점
) {
    
}
