/*
 * A titled section holding an ordered list of label and value content rows.
 */
package kr.co.belrato.waug.model.renew.voucher

class WaugVoucherModel {
    var title = ""
    var content = ArrayList<WaugVoucherContentModel>()
}
