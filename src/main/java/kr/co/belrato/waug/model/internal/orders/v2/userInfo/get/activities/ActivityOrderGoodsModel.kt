/*
 * Holds one booked goods item and its order forms, and picks out the forms by orderFormId: 2 for
 * detail fields, 3 for repeat fields. Each getter scans orderInfos in list order.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.activities

class ActivityOrderGoodsModel {
    val orderInfos = ArrayList<GoodsOrderInfoFormModel>()
    var orderGoodsId: Long = 0
    var goodsId: Long = 0
    var departStartDate: String = ""

    /**
     * Returns the same list object held by the first form with id 2, so adding to it changes this
     * model; null when no such form exists.
     */
    val detailFields: ArrayList<GoodsOrderFieldModel>? get() {
        for (model in orderInfos) {
            if (model.orderFormId == 2) {
                return model.orderDetailList
            }
        }
        return null
    }

    val repeatFields: ArrayList<GoodsOrderFieldModel>? get() {
        for (model in orderInfos) {
            if (model.orderFormId == 3) {
                return model.orderDetailList
            }
        }
        return null
    }

    /** 예약자 정보 여부 */
    val hasDetail: Boolean get() {
        // True only if some form with id 2 has at least one field, so an empty form counts as
        // absent.
        for (model in orderInfos) {
            if (model.orderFormId == 2 && model.orderDetailList.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /** 참여자 정보 여부 */
    val hasRepeat: Boolean get() {
        for (model in orderInfos) {
            if (model.orderFormId == 3 && model.orderDetailList.isNotEmpty()) {
                return true
            }
        }
        return false
    }

}
