package kr.co.belrato.core.data.model.response.orders.v2.details.bases

/**
 * Fields are val, so only reflection such as Gson fills them.
 */
class BookingLabelDTO {
    // 라벨 명
    val status: String = ""
    // 라벨 색상코드
    val color: String = ""
}
