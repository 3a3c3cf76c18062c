/*
 * Activity cart order: base order fields plus a single goods entry.
 */
package kr.co.belrato.core.data.model.request.carts.activities

import kr.co.belrato.core.data.model.response.orders.bases.BaseOrderParameter

class ActivityCartParameter : BaseOrderParameter() {
    var orderGoods = ActivityCartGoodsParameter()
}
