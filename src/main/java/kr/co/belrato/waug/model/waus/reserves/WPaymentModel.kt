package kr.co.belrato.waug.model.waus.reserves

class WPaymentModel {
    /**
     * Amounts are doubles; their currency code is held separately in currency.
     */
    var couponPrice = 0.0 // 쿠폰가격
    var paidPrice = 0.0 // 결제 가격
    var pointPrice = 0.0 // 적립금 가격
    var price = 0.0 // 가격

    var bookingNum = "" // 예약번호
    var currency = "" // 통화
    var payMethod = "" // 결제방법
}
