package kr.co.belrato.core.data.model.response.orders.v2.details.bases

/**
 * Amounts have private setters, so outside this class only reflective deserialization changes
 * them.
 */
class PaymentDTO {
    // 예약 번호
    val bookingNum: String = ""
    // 결제 통화
    val currency: String = ""
    // 결제 금액
    var price = 0.0
        private set
    // 예약 수수료
    var bookingFee = 0.0
        private set
    // 쿠폰 할인액
    var couponPrice = 0.0
        private set
    // 포인트 할인액
    var pointPrice = 0.0
        private set
    // 결제된 금액
    var paidPrice = 0.0
        private set
    // 결제 아이디
    val transactionId: String = ""
    // 결제 매체
    val payMethod: String = ""
    // 결제 완료 시간
    val succeedAt: String = ""
}
