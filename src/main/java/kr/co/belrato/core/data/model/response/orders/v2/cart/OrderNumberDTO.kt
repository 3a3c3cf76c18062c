/*
 * Wraps a single read-only order number string that defaults to empty.
 */
package kr.co.belrato.core.data.model.response.orders.v2.cart

class OrderNumberDTO {
    val orderNumber: String = ""
}
