/*
 * A generic label and value text pair reused across the voucher detail sections.
 */
package kr.co.belrato.waug.model.renew.voucher.details

class VoucherDetailLabelValueModel {
    var label = ""
    var value = ""
}
