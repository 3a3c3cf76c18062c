/*
 * Holds the voucher file path for one ordered good in an order.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

class OrderVoucherModel {
    val orderGoodsId: Long = 0
    val orderNumber: String = ""
    val filePath: String = ""
}
