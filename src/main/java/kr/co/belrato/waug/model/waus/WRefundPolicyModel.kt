/*
 * Holds one refund policy entry. Its display text formats cancellationFee, not price, with no
 * currency sign.
 */
package kr.co.belrato.waug.model.waus

import kr.co.belrato.waug.util.Util

class WRefundPolicyModel {
    var cancellationFee = 0.0
    var price = 0.0
    var until = ""
    var currency = ""

    val priceText: String
        get() = Util.thousandComma(cancellationFee, 0)
}
