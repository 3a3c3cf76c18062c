package accommodation.refund

import java.io.Serializable

/**
 * Serializing requires every element of contents to be Serializable at runtime.
 */
data class AccommodationRefundPolicyViewData(
    val contents: List<Any>,
    val cancelFees: List<CancelFee>,
) : Serializable {
    /**
     * Fields are var, so equality and hashCode follow later changes.
     */
    data class CancelFee(
        var limitDate: String,
        var fee: String,
    ) : Serializable
}
