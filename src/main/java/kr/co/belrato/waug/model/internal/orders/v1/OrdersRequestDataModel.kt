/*
 * Carries the order number produced by a version-one order request.
 */
package kr.co.belrato.waug.model.internal.orders.v1

class OrdersRequestDataModel {

    var orderNumber = ""
}
