/*
 * Pairs a title with a status string decoded from JSON, and lists the status values callers can
 * compare it against. status is a plain String, so an unlisted value still decodes and simply
 * matches no constant, while a missing one becomes an empty string.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderByActivityStatusDTO(
    val title: String = "",
    val status: String = "",

) {
    /**
     * Each constant's value is the same text as its name, so a comparison checks the raw wire
     * string.
     */
    companion object {
        const val STATUS_CANCELED = "STATUS_CANCELED"
        const val STATUS_CONFIRMED = "STATUS_CONFIRMED"
        const val STATUS_INVALID = "STATUS_INVALID"
        const val STATUS_IN_PROGRESS = "STATUS_IN_PROGRESS"
        const val STATUS_MANUAL_REFUND_REQUESTED = "STATUS_MANUAL_REFUND_REQUESTED"
        const val STATUS_PAID = "STATUS_PAID"
        const val STATUS_PARTIAL_REFUND_COMPLETED = "STATUS_PARTIAL_REFUND_COMPLETED"
        const val STATUS_PARTIAL_REFUND_REQUESTED = "STATUS_PARTIAL_REFUND_REQUESTED"
        const val STATUS_REFUND_COMPLETED = "STATUS_REFUND_COMPLETED"
        const val STATUS_REFUND_REQUESTED = "STATUS_REFUND_REQUESTED"
        const val STATUS_REWARD_REFUND_COMPLETED = "STATUS_REWARD_REFUND_COMPLETED"
        const val STATUS_REWARD_REFUND_REQUESTED = "STATUS_REWARD_REFUND_REQUESTED"
        const val STATUS_WAIT = "STATUS_WAIT"
    }
}
