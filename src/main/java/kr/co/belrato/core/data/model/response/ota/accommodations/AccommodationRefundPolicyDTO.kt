/*
 * One refund-policy entry: an until string with price, cancellation fee and currency, all
 * defaulted.
 */
package kr.co.belrato.core.data.model.response.ota.accommodations

data class AccommodationRefundPolicyDTO(
    val until: String = "",
    val price: Double = 0.0,
    val cancellationFee: Double = 0.0,
    val currency: String = "",

    )
