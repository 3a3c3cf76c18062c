/*
 * Models a Toss reply: status, message and a data block holding the checkout page.
 */
package kr.co.belrato.waug.model.payments

class TossResponse {
    var status = ""
    var message = ""
    var data = TossDataModel()

    inner class TossDataModel {
        var checkoutPage = ""
    }
}
