/*
 * Holds a list of strings, which getOptionValueString reads.
 */
package kr.co.belrato.waug.model.renew.voucher.details

class VoucherDetailLabelArrayModel {
    var value = ArrayList<String>()
}
