package kr.co.belrato.core.model.dto.ota.accommodations

import com.squareup.moshi.JsonClass as i_2

/**
 * until is kept as raw text; nothing here parses or checks it.
 */
@i_2(generateAdapter = true)
data class AccommodationRefundPolicyDTO(
    val until: String = "",
    val price: Double = 0.0,
    val cancellationFee: Double = 0.0,
    val currency: String = "",
)
