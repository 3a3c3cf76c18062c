/*
 * Holds the order number returned for a version-two cart order.
 */
package kr.co.belrato.waug.model.internal.orders.v2.cart

class OrderNumberModel {

	var orderNumber = ""
}
