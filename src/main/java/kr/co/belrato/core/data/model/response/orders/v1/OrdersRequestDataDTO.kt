/*
 * Carries a single read-only order number string that defaults to empty.
 */
package kr.co.belrato.core.data.model.response.orders.v1

class OrdersRequestDataDTO {
    val orderNumber: String = ""
}
