/*
 * Holds an order's price breakdown as decoded from JSON by Moshi, with most amounts kept as
 * display strings, a list of titled price lines, and a nested purchase info carrying the
 * point-only flag, currency and used points as a number.
 */
package kr.co.belrato.core.model.payments.orderPrice

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter uses the Kotlin defaults for absent keys, so a missing
 * usedPointWithoutSymbol reads as "0", while the other missing amounts read as empty strings or
 * null.
 */
@JsonClass(generateAdapter = true)
data class OrderPriceDTO(
    val usedPointWithoutSymbol: String = "0",
    /** 총 결제금액 */
    val realAmountPaidByUser: String = "",
    val amountPaidByUser: String = "",
    val goodsTotalPrice: String = "",
    /** 결제 금액 정보 */
    val priceInfos: List<PriceInfo> = listOf(),
    val bookingFee: String? = null,
    val totalDiscountPrice: String = "",
    val usedCouponPrice: String = "",
    val usedPoint: String = "",
    val complexDiscountPrice: String? = null,
    val purchaseInfo: PurchaseInfo = PurchaseInfo()
) {
    /**
     * 결제 금액 정보 (항목 이름과 금액)
     */
    @JsonClass(generateAdapter = true)
    data class PriceInfo(
        val title: String = "",
        val price: String = ""
    )

    /**
     * 구매 정보
     *
     * onlyPoint - 포인트결제여부
     *
     * currency - 통화 표시용
     */
    @JsonClass(generateAdapter = true)
    data class PurchaseInfo(
        val onlyPoint: Boolean = false,
        val currency: String = "",
        val usedPoint: Double = 0.0
    )
}
