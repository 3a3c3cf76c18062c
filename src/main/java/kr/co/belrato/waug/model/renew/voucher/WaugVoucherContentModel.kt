/*
 * One label and value pair inside a WaugVoucherModel content list.
 */
package kr.co.belrato.waug.model.renew.voucher

class WaugVoucherContentModel {
    var label = ""
    var value = ""
}
