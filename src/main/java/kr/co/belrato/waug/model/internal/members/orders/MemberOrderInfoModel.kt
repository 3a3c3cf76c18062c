/*
 * Mutable holder for one order field: its group, title, value and integer fieldCat.
 */
package kr.co.belrato.waug.model.internal.members.orders

/**
 * 회원 상품 주문정보
 */
class MemberOrderInfoModel {
    var groupCategory = ""
    var fieldTitle = ""
    var fieldValue = ""
    var fieldCat = 0
}
