package orderstatus

import androidx.annotation.ColorRes
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsStatusDTO
import kr.co.belrato.waug.R

/**
 * The text colour of an order-goods status: waiting, paid and in progress yellow, confirmed pink,
 * every refund request gray_40, and any other (or empty) status gray_90.
 */
@ColorRes
fun OrderStatusColor(status: OrderGoodsStatusDTO): Int =
    when (status.status) {
        OrderGoodsStatusDTO.STATUS_WAIT,
        OrderGoodsStatusDTO.STATUS_PAID,
        OrderGoodsStatusDTO.STATUS_IN_PROGRESS -> R.color.secondary_yellow_60
        OrderGoodsStatusDTO.STATUS_CONFIRMED -> R.color.primary_pink_60
        OrderGoodsStatusDTO.STATUS_REWARD_REFUND_REQUESTED,
        OrderGoodsStatusDTO.STATUS_REFUND_REQUESTED,
        OrderGoodsStatusDTO.STATUS_MANUAL_REFUND_REQUESTED,
        OrderGoodsStatusDTO.STATUS_PARTIAL_REFUND_REQUESTED -> R.color.gray_40
        else -> R.color.gray_90
    }
