/*
 * Models JSON about which discounts and payment methods an order can use, nested as payment
 * methods and then benefit cards for each method. Moshi generates an adapter for each of the three
 * classes, and absent fields take their defaults, so lists come back empty.
 */
package kr.co.belrato.core.model.dto.orders

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOrdersAvailableMethodDTO(
    val usableCoupon: Boolean = false,
    val usablePoint: Boolean = false,
    val interestFreeUrl: String = "",
    val unusableDiscountMessage: String? = null,
    val payment: List<Payment> = emptyList()
) {

    @JsonClass(generateAdapter = true)
    data class Payment(
        val benefitCardInfos: List<BenefitCardInfo> = emptyList(),
        val icon: String = "",
        val name: String = "",
        val type: String = ""
    ) {

        @JsonClass(generateAdapter = true)
        data class BenefitCardInfo(
            val cardName: String = "",
            val cardPromotionInfos: List<String> = emptyList(),
            val maxDiscountMessage: String = "",
            val promotionType: String = ""
        )
    }
}
