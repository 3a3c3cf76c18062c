/*
 * Holds an order's status code and display title, and maps the code to a color resource for
 * showing it. Waiting, paid and in-progress share one yellow, confirmed is pink, and the four
 * refund-request states share gray_40. Any other code, including an empty one, falls back to
 * gray_90.
 */
package kr.co.belrato.waug.model.internal.orderGoods

import androidx.annotation.ColorRes
import kr.co.belrato.waug.R

class OrderGoodsStatusDTO {
    val title: String = ""
    val status: String = ""

    @ColorRes
    fun getStatusColor(): Int {
        // Codes are compared as exact strings, so any difference in case or spelling goes to the
        // else branch.
        return when (status) {
            STATUS_WAIT -> R.color.secondary_yellow_60
            STATUS_PAID -> R.color.secondary_yellow_60
            STATUS_CONFIRMED -> R.color.primary_pink_60
            STATUS_IN_PROGRESS -> R.color.secondary_yellow_60
            STATUS_REWARD_REFUND_REQUESTED -> R.color.gray_40
            STATUS_REFUND_REQUESTED -> R.color.gray_40
            STATUS_MANUAL_REFUND_REQUESTED -> R.color.gray_40
            STATUS_PARTIAL_REFUND_REQUESTED -> R.color.gray_40
            else -> R.color.gray_90
        }
    }

    companion object {
        const val STATUS_WAIT: String = "STATUS_WAIT"
        const val STATUS_PAID = "STATUS_PAID"
        const val STATUS_CONFIRMED = "STATUS_CONFIRMED"
        const val STATUS_IN_PROGRESS = "STATUS_IN_PROGRESS"
        const val STATUS_REWARD_REFUND_REQUESTED = "STATUS_REWARD_REFUND_REQUESTED"
        const val STATUS_REFUND_REQUESTED = "STATUS_REFUND_REQUESTED"
        const val STATUS_MANUAL_REFUND_REQUESTED = "STATUS_MANUAL_REFUND_REQUESTED"
        const val STATUS_PARTIAL_REFUND_REQUESTED = "STATUS_PARTIAL_REFUND_REQUESTED"
    }
}
