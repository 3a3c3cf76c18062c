/*
 * Moshi-parsed refund policy entry: a cutoff string with a price and cancellation fee in one
 * currency.
 */
package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccommodationRefundPolicyDTO(
    val until: String = "",
    val price: Double = 0.0,
    val cancellationFee: Double = 0.0,
    val currency: String = "",
)
