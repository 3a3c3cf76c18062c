/*
 * Builds a version-one order request from the shared order fields plus the cart goods being
 * ordered.
 */
package kr.co.belrato.waug.model.internal.orders.v1

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.members.cart.activities.ActivityCartGoodsParameter
import kr.co.belrato.waug.model.internal.orders.bases.BaseOrderParameter

class OrdersRequestParameter:BaseOrderParameter(){

    var orderGoods = ArrayList<ActivityCartGoodsParameter>()
}
