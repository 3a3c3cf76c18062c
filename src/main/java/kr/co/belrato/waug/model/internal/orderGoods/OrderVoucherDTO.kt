/*
 * Holds the file URL of one voucher attached to an order.
 */
package kr.co.belrato.waug.model.internal.orderGoods

class OrderVoucherDTO {
    var fileUrl = ""
}
