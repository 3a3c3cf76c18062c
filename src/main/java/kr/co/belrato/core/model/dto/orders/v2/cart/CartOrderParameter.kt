/*
 * Order parameter with a list of cart IDs that starts empty and is filled in place.
 */
package kr.co.belrato.core.model.dto.orders.v2.cart

import kr.co.belrato.core.model.dto.orders.bases.BaseOrderParameter

class CartOrderParameter : BaseOrderParameter() {
    val cartIds: ArrayList<Long> = arrayListOf()
}
