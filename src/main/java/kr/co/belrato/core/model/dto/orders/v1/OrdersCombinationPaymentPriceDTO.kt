/*
 * Carries a combined-payment price and point summary decoded by Moshi's generated adapters. The
 * nested point info and popup default to empty instances, so a missing object still yields a
 * non-null tree.
 */
package kr.co.belrato.core.model.dto.orders.v1

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrdersCombinationPaymentPriceDTO(
    val totalPoint: Double = 0.0,
    val totalPointContents: String = "",
    val totalPrice: Double = 0.0,
    val totalPriceContents: String = "",
    val orderGoodsPointList: List<OrderGoodsPoint> = listOf(),
    val pointInfo: PointInfo = PointInfo()
) {
    /**
     * Pairs a point amount for one goods entry with its text, keyed by orderGoodsId.
     */
    @JsonClass(generateAdapter = true)
    data class OrderGoodsPoint(
        val orderGoodsId: Long = 0,
        val goodsName: String = "",
        val point: Double = 0.0,
        val pointContents: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class PointInfo(
        val icon: String = "",
        val message: String = "",
        val popUp: PopUp = PopUp()
    ) {
        /**
         * Both lists default to empty when absent.
         */
        @JsonClass(generateAdapter = true)
        data class PopUp(
            val messages: List<String> = listOf(),
            val pointEarningRules: List<String> = listOf()
        )
    }
}
