/*
 * Activity cart-item request: the BaseOrderParameter fields plus one OrderGoodsParameter, which
 * starts as an empty instance.
 */
package kr.co.belrato.core.data.model.request.activities

import kr.co.belrato.core.data.model.response.orders.bases.BaseOrderParameter

class CreateCartItemForActivityParameter: BaseOrderParameter() {

    var orderGoods: OrderGoodsParameter = OrderGoodsParameter()

}
