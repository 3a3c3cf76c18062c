/*
 * Carries a goods name, option title, rate items and two coupon strings, all starting empty.
 */
package kr.co.belrato.waug.model.internal.goods.reviews

class InReviewDetailRateModel() {
    var goodsName = ""
    var optionTitle = ""
    var items = arrayListOf<InReviewDetailRateItemModel>()
    var normalCoupon = ""
    var photoCoupon = ""
}
