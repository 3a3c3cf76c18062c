package kr.co.belrato.waug.model.waus.reserves

import kr.co.belrato.waug.util.Util

class WBookingRefundPolicyModel {
    var id = 0L // 환불 정책 ID
    var cancellationFee = 0.0 // 수수료
    var refundAmount = 0.0 // 환불 금액

    var endDateTime = "" // 종료 일시
    var refundCurrency = "" // 환불 통화
    var startDateTime = "" // 시작 일시
    var type = "" // 위약금 타입

    /**
     * Shows cancellationFee, not refundAmount, with 0 passed as the second argument.
     */
    fun getPriceText() = Util.thousandComma(cancellationFee, 0)
}
