/*
 * An option category with a title, count and price; optionString prints only the title and count.
 */
package kr.co.belrato.waug.model.renew.voucher

class VoucherCategoryModel {
    var title: String? = null
    var count: Int = 0
    var price: Double = 0.toDouble()
}
