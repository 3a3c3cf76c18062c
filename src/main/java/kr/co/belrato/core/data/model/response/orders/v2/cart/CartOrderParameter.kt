/*
 * Extends the base order parameter with a list of cart ids that starts empty.
 */
package kr.co.belrato.core.data.model.response.orders.v2.cart

import kr.co.belrato.core.data.model.response.orders.bases.BaseOrderParameter

class CartOrderParameter : BaseOrderParameter() {
    val cartIds: ArrayList<Long> = ArrayList()
}
