/*
 * Holds one order history entry as nested Moshi data classes: the order, its goods, price, chosen
 * options with per-category counts and prices, and payment info with payment and refund
 * breakdowns. Every field has a default, so a payload missing keys still parses into zero or empty
 * values. The vouchers list and both flags are var, so they can be reassigned after parsing.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

/**
 * Absent keys take the defaults below, but an explicit JSON null for a non-null field makes Moshi
 * fail the parse.
 */
@JsonClass(generateAdapter = true)
data class OrderHistoryByActivityDTO(
    val id: Long = 0,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val status: OrderByActivityStatusDTO = OrderByActivityStatusDTO(),
    val goods: Goods = Goods(),
    val price: Price = Price(),
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",
    val options: List<Option> = listOf(),
    var vouchers: List<OrderByActivityVoucherDTO> = listOf(),
    var isRaldeNix: Boolean = false,
    var isCombinedWithRenbevan: Boolean = false,
    val paymentInfo: PaymentInfo = PaymentInfo(),
    val isCommentWritable: Boolean? = null
) {
    @JsonClass(generateAdapter = true)
    data class Goods(
        val id: Long = 0,
        val title: String = "",
        val imageUrl: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class Price(
        val amount: Double = 0.0,
        val currency: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class Option(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = listOf()
    ) {
        /**
         * Holds the count and the price for one category inside an option.
         */
        @JsonClass(generateAdapter = true)
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0
        )
    }

    /**
     * paymentDetail falls back to an all-zero breakdown, while refundDetail stays null unless the
     * payload contains one.
     */
    @JsonClass(generateAdapter = true)
    data class PaymentInfo(
        val paymentDateTime: String = "",
        val salePrice: Double = 0.0,
        val currency: String = "",
        val paymentDetail: PaymentDetail = PaymentDetail(),
        val refundDetail: RefundDetail? = null,
        val hasOrderOptionItems: Boolean = false
    ) {
        @JsonClass(generateAdapter = true)
        data class PaymentDetail(
            val finalPaymentPrice: Double = 0.0,
            val couponDiscountPrice: Double = 0.0,
            val pointDiscountPrice: Double = 0.0,
            val totalDiscountPrice: Double = 0.0
        )

        @JsonClass(generateAdapter = true)
        data class RefundDetail(
            val cancellationFeePrice: Double = 0.0,
            val refundPrice: Double = 0.0,
            val refundPoint: Double = 0.0
        )
    }
}
