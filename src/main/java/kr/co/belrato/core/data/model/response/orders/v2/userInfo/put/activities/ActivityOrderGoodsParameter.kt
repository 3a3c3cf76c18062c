/*
 * Carries the order-info entries for one ordered goods item, which both ids identify.
 */
package kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.activities

class ActivityOrderGoodsParameter {
    var orderGoodsId: Long = 0
    var goodsId: Long = 0
    var orderInfos: ArrayList<CreateOrderInfoDTO> = arrayListOf<CreateOrderInfoDTO>()
}
