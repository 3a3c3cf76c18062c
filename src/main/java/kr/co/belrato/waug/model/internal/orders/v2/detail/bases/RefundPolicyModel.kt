package kr.co.belrato.waug.model.internal.orders.v2.detail.bases

import kr.co.belrato.waug.util.Util

class RefundPolicyModel { // 취소 규정
    var refundCurrency: String = ""
    var id: Long = 0

    // 환불 시작 시간
    var startDateTime: String = ""

    // 환불 마감 시간
    var endDateTime: String = ""

    var type: String = ""

    // 환급율
    var cancellationFee: Double = 0.0

    // 수수료 총 금액
    var cancellationFeeAmount: Double = 0.0

    // 고객 환불 금액
    var refundAmount: Double = 0.0

    /**
     * Formats cancellationFeeAmount with Util.thousandComma, passing 0 as the second argument.
     * refundAmount has no matching helper here.
     */
    val cancellationFeeAmountText: String get() = Util.thousandComma(cancellationFeeAmount, 0)
}
