package kr.co.belrato.waug.model.internal.members.orders

/**
 * 회원 주문 옵션
 */
class MemberOrderOptionModel {
    var goodsOption = ""
    var goodsOptionItem = ""
    var goodsOptionItemCategory = ""
    /**
     * Defaults to 3, not 0 or 1, when never set.
     */
    var quantity = 3
}
