package kr.co.belrato.waug.model.internal.orders.v2.detail.bases

/**
 * Amounts are plain Doubles; nothing here rounds or converts between currencies.
 */
class PaymentModel {
    // Waug 결제를 위한 식별 번호
    var bookingNum = ""

    // 결제한 통화
    var currency = ""

    // 결제 금액
    var price = 0.0

    // 쿠폰을 통해 적립된 포인트
    var couponPrice = 0.0

    // 마일리지를 통한 차감된 포인트
    var pointPrice = 0.0

    // 결제 금액 (KRW)
    var paidPrice = 0.0

    // 결제한 방법
    var payMethod = ""
}
