/*
 * Ties a goods id and an order-goods id to that goods' own order info entries.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.activities

import java.util.ArrayList

class ActivityOrderGoodsParameter {
    var goodsId:Long = 0
    var orderGoodsId:Long = 0
    var orderInfos:ArrayList<CreateOrderInfoDTO> = arrayListOf()
}
