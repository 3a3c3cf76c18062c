/*
 * Review count and average rating, both zero by default.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

class RentalCarReviewSummaryDTO(
    val rateCnt: Int = 0,
    val rateAvg: Double = 0.0
) {
}
