/*
 * Mutable order list entry; strings start empty, and myOrderOptionDTOs is a val list filled in
 * place.
 */
package kr.co.belrato.waug.model.internal.members.orders

import java.util.ArrayList

/**
 * 회원의 주문목록
 */
class MemberOrderModel {
    var orderGoodIdx: Long = 0
    var status = ""
    var useDate = ""
    var goodsTitle = ""
    var titleImage = ""
    val myOrderOptionDTOs = ArrayList<MemberOrderOptionModel>()
}
