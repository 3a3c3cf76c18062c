/*
 * Mutable order detail with no logic; the three lists are vals created empty, so callers fill them
 * in place rather than replace them.
 */
package kr.co.belrato.waug.model.internal.members.orders

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.goods.InGoodModel

/**
 * 회원의 주문상세
 */
class MemberOrderDetailModel {
    var waugOrderId: Long = 0L
    var orderNumber = ""
    var title = ""
    var useDate = ""
    var refundPolicy = ""
    /**
     * Position coordinates are kept as strings, empty until set.
     */
    var posX = ""
    var posY = ""
    val myOrderOptionDTOs = ArrayList<MemberOrderOptionModel>()
    val orderVoucherFileDTOs: ArrayList<MemberVoucherFileModel> = ArrayList<MemberVoucherFileModel>()
    /**
     * goodCardDTO starts as a fresh InGoodModel, never null.
     */
    var goodCardDTO = InGoodModel()
    val myOrderInfoDTOList: ArrayList<MemberOrderInfoModel> = ArrayList<MemberOrderInfoModel>()
    var isRaldeNix = false
}
