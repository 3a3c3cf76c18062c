/*
 * Moshi-generated adapters parse an activity voucher order into this immutable-by-default model:
 * order identity, dates, status, goods summary, price, option strings, chosen options and issued
 * vouchers. Every field has a default, so keys missing from the JSON fall back to zero, empty or
 * new nested objects. Only vouchers and the two flags are var, so they can be reassigned after
 * parsing.
 */
package kr.co.belrato.core.model.dto.members.orderGoods

import com.squareup.moshi.JsonClass

/**
 * voucher (활동권) by activity
 */
@JsonClass(generateAdapter = true)
data class VoucherByActivityDTO(
    val id: Long = 0,
    val orderNumber: String = "",
    val orderDate: String = "",
    val regDate: String = "",
    val status: OrderByActivityStatusDTO = OrderByActivityStatusDTO(),
    val goods: Goods = Goods(),
    val price: Price = Price(),
    val additionalInputOption: String = "",
    val additionalTimeOption: String = "",  // 시간 선택 옵션 정보
    val options: List<Option> = listOf(),
    var vouchers: List<OrderByActivityVoucherDTO> = listOf(),
    var isRaldeNix: Boolean = false,
    var isCombinedWithRenbevan: Boolean = false
) {
    /**
     * Each nested type carries its own annotation, since Moshi codegen builds an adapter per
     * class.
     */
    @JsonClass(generateAdapter = true)
    data class Goods(
        val id: Long = 0,
        val title: String = "",
        val imageUrl: String = ""
    )

    /**
     * Amount is a plain Double with a separate currency string; no rounding or conversion happens
     * here.
     */
    @JsonClass(generateAdapter = true)
    data class Price(
        val amount: Double = 0.0,
        val currency: String = ""
    )

    /**
     * One selected option, holding its time slot text and the priced categories chosen within it.
     */
    @JsonClass(generateAdapter = true)
    data class Option(
        val title: String = "",
        val timeSlotText: String = "",
        val categories: List<OptionCategory> = listOf()
    ) {
        /**
         * Count and price default to zero when absent from the JSON.
         */
        @JsonClass(generateAdapter = true)
        data class OptionCategory(
            val title: String = "",
            val count: Int = 0,
            val price: Double = 0.0
        )
    }
}
