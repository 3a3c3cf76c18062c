/*
 * Carries refund policy text lines and cancellation fee rows; the nested fee type is also
 * Serializable so the whole value can be serialized.
 */
package accommodation.refund

import java.io.Serializable

data class RefundPolicyViewData(
    val contents: List<String>,
    val cancelFees: List<CancelFee>,
) : Serializable {
    data class CancelFee(
        var limitDate: String,
        var fee: String,
    ) : Serializable
}
