package kr.co.belrato.waug.model.internal.comments

/**
 * 주문 상품정보
 * @property optionTitle 상품 옵션명
 * @property goodsOptionTitle 아이템옵션명
 * @property goodsOptionTimeslotDescription 아이템시간옵션 설명
 * @property goodsOptionCount 아이템수량옵션
 */
class InOrderOptionModel {
    var optionTitle: String = ""
    var goodsOptionTitle: String = ""
    var goodsOptionTimeslotDescription: String = ""
    /**
     * The count stays 0 until set, and the titles stay empty strings.
     */
    var goodsOptionCount: Int = 0

}
