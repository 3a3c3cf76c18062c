/*
 * Extends the shared base order parameter with a mutable list of activity cart goods that starts
 * empty.
 */
package kr.co.belrato.core.data.model.response.orders.v1

import kr.co.belrato.core.data.model.request.carts.activities.ActivityCartGoodsParameter
import kr.co.belrato.core.data.model.response.orders.bases.BaseOrderParameter

class OrdersRequestParameter: BaseOrderParameter() {
    var orderGoods: ArrayList<ActivityCartGoodsParameter> = ArrayList()
}
