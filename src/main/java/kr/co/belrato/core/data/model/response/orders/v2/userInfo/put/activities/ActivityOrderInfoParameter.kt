/*
 * Holds order-level info entries and per-goods entries, and callers fill both fixed lists in
 * place.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities

class ActivityOrderInfoParameter {
    val orderInfos: ArrayList<CreateOrderInfoDTO> = arrayListOf<CreateOrderInfoDTO>()
    val orderGoods: ArrayList<ActivityOrderGoodsParameter> = arrayListOf<ActivityOrderGoodsParameter>()
}
