/*
 * Holds one purchased option with its title, timeslot, count, unit sales price and currency, plus
 * a user-currency price and payment currency.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail.activity

class OrderOptionModel {
    var id: Long = 0
    var goodsOptionId: Long = 0
    var goodsOptionItemId: Long = 0
    var goodsOptionTimeslotId: Long = 0
    var goodsOptionTimeslotDescription: String = ""
    var goodsOptionTitle: String = ""
    var goodsOptionItemTitle: String = ""
    var goodsOptionCount: Int = 0
    /**
     * Unit price; getTotalPrice multiplies it by goodsOptionCount.
     */
    var goodsOptionSalesPrice: Double = 0.0
    var currency: String = ""
    var userCurrencyPrice: Double = 0.0
    var paymentCurrency: String = ""
}
