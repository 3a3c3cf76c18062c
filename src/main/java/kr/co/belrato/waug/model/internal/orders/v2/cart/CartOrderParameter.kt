/*
 * Builds a version-two cart order from the shared order fields and chosen cart ids.
 */
package kr.co.belrato.waug.model.internal.orders.v2.cart

import java.util.ArrayList

import kr.co.belrato.waug.model.internal.orders.bases.BaseOrderParameter

class CartOrderParameter:BaseOrderParameter(){

    val cartIds = ArrayList<Long>()
}
