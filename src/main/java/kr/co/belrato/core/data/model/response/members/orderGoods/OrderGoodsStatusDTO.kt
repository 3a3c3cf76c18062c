/*
 * Pairs a status code with its description and lists the known codes as string constants.
 */
package kr.co.belrato.core.data.model.response.members.orderGoods

/**
 * This is a plain class, so instances compare by identity. Both properties are val with empty
 * defaults and have no constructor parameters.
 */
class OrderGoodsStatusDTO {
    /**
     * 상태 코드
     */
    val status: String = ""

    /**
     * 상태 설명
     */
    val title: String = ""

    /**
     * These are the known values that status may be compared against.
     */
    companion object {
        const val STATUS_IN_PROGRESS = "STATUS_IN_PROGRESS"
        const val STATUS_CONFIRMED = "STATUS_CONFIRMED"
        const val STATUS_PAID = "STATUS_PAID"
        const val STATUS_WAIT = "STATUS_WAIT"
        const val STATUS_REFUND_REQUESTED = "STATUS_REFUND_REQUESTED"
        const val STATUS_PARTIAL_REFUND_REQUESTED = "STATUS_PARTIAL_REFUND_REQUESTED"
        const val STATUS_REWARD_REFUND_REQUESTED = "STATUS_REWARD_REFUND_REQUESTED"
        const val STATUS_MANUAL_REFUND_REQUESTED = "STATUS_MANUAL_REFUND_REQUESTED"
    }
}
