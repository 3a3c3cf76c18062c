/*
 * Activity order request: the BaseOrderParameter fields plus a list of OrderGoodsParameter
 * entries, which starts empty.
 */
package kr.co.belrato.core.data.model.request.activities

import kr.co.belrato.core.data.model.response.orders.bases.BaseOrderParameter

class CreateOrderForActivityParameter: BaseOrderParameter() {
    var orderGoods: ArrayList<OrderGoodsParameter> = ArrayList()
}
