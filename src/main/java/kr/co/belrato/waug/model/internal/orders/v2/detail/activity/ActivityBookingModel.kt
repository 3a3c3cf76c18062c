/*
 * Holds one booking's order-level data: ordered goods, vouchers, entered order info, buyer and
 * payment fields, each defaulting to an empty string, zero or an empty list.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

class ActivityBookingModel {
    var orderGoods: ArrayList<OrderGoodsModel> = arrayListOf()
    var orderNumber: String = ""
    var orderTitle: String = ""
    var buyerId: Long = 0
    var buyerName: String = ""
    var currency: String = ""
    var userAgent: String = ""
    var payDate: String = ""
    var locale: String = ""
    var balanceUsedPrice: Double = 0.0
    var paymentPrice: Double = 0.0
    var vouchers: ArrayList<OrderVoucherModel> = arrayListOf()
    var orderInfos: ArrayList<OrderOptionInfoModel> = arrayListOf()
}
