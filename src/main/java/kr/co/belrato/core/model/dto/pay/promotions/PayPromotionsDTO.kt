/*
 * Moshi-generated adapters parse a payment promotions response into nested data classes: benefit
 * groups, each holding its card offers, plus an interest-free URL. Any key missing from the JSON
 * takes its empty default.
 */
package kr.co.belrato.core.model.dto.pay.promotions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayPromotionsDTO(
    val paymentBenefitInfos: List<PaymentBenefitInfo> = emptyList(), // 결제혜택
    val interestFreeUrl: String = "",
) {
    @JsonClass(generateAdapter = true)
    data class PaymentBenefitInfo(
        val type: String = "",
        val icon: String = "",
        val title: String = "",
        val maxDiscountMessage: String = "",

        val cardInfos: List<CardInfo> = emptyList(),
    ){
        /**
         * One card's offer within a benefit group. cardPromotionInfos keeps its promotion lines as
         * plain strings.
         */
        @JsonClass(generateAdapter = true)
        data class CardInfo(
            val cardName: String = "",
            val promotionType: String = "",
            val maxDiscountMessage: String = "",
            val cardPromotionInfos: List<String> = emptyList(),
        )
    }

}
