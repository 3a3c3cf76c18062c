package kr.co.belrato.core.model.dto.orders.v2.details

import com.squareup.moshi.JsonClass

/**
 * 예약 상품의 결제 정보를 나타냄.
 */
@JsonClass(generateAdapter = true)
data class PaymentDTO(
    val bookingNum: String = "",
    /**
     * 통화코드
     */
    val currency: String = "",
    /**
     * 쿠폰할인 금액
     */
    val couponPrice: Double = 0.0,
    /**
     * 포인트금액
     */
    val pointPrice: Double = 0.0,
    /**
     * 주문금액(결제금액)
     */
    val price: Double = 0.0,
    /**
     * 총 결제금액
     */
    val paidPrice: Double = 0.0,
    /**
     * 트랜젝션 ID
     */
    val transactionId: String = "",
    /**
     * 결제수단
     */
    val payMethod: String = "",
    /**
     * 결제시간
     */
    val succeedAt: String = "",
    /**
     * 부킹피
     */
    val bookingFee: Double = 0.0,
) {}
