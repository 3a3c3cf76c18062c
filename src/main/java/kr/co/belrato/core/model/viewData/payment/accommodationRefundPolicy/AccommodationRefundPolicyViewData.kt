/*
 * Holds refund-policy text lines and a list of cancellation fees, each pairing a deadline with a
 * fee string.
 */
package kr.co.belrato.core.model.viewData.payment.accommodationRefundPolicy

import java.io.Serializable

data class AccommodationRefundPolicyViewData(
    val contents: List<String>,
    val cancelFees: List<CancelFee>,
) : Serializable {
    /**
     * Both fields are var and plain strings, so any parsing or formatting belongs to the code that
     * uses them.
     */
    data class CancelFee(
        var limitDate: String,
        var fee: String
    ) : Serializable
}
