/*
 * Holds order-level info entries alongside per-goods entries, each goods carrying its own separate
 * info list.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities

import java.util.ArrayList

class ActivityOrderInfoParameter {
    val orderInfos:ArrayList<CreateOrderInfoDTO> = arrayListOf()
    val orderGoods:ArrayList<ActivityOrderGoodsParameter> = arrayListOf()
}
