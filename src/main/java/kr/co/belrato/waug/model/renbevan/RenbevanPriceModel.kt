package kr.co.belrato.waug.model.renbevan

/**
 * 코레일 요금 Model
 */
class RenbevanPriceModel {
    /**
     * Held as a whole Long amount; zero until filled.
     */
    var consumerFare: Long = 0L
    var roomClassCode: String = ""   // 객실구분
    var passengerTypeCode: String = ""
}
