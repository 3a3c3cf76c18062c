package kr.co.belrato.waug.model.internal.members.orders

/**
 * 회원 주문 옵션
 */
class MemberOrderOptionModel {
    var goodsOption = ""
    var goodsOptionItem = ""
    var goodsOptionItemCategory = ""
    /**
     * Defaults to 0 when never set.
     */
    var quantity = 0
}
