/*
 * A Moshi-generated adapter decodes the payment price breakdown. Amounts stay as Strings, and JSON
 * fields that are absent default to empty values or null.
 */
package kr.co.belrato.core.model.payments.orderSuccessPrice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderSuccessPriceDTO(
    val paymentMethodType : String = "",
    val realAmountPaidByUser : String = "",
    val goodsTotalPrice : String = "",
    val priceInfos : List<PriceInfo> = emptyList(),
    val bookingFee : String? = null,
    val totalDiscountPrice : String = "",
    val usedCouponPrice : String = "",
    val usedPoint : String = "",
    val complexDiscountPrice : String? = null
) {
    /**
     * One labeled line of the breakdown, holding a title and its price string.
     */
    @JsonClass(generateAdapter = true)
    data class PriceInfo(
        val title : String = "",
        val price : String = ""
    )
}
