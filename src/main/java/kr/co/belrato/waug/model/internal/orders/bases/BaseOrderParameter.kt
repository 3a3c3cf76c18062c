/*
 * Holds the shared order request fields, extending the cart parameter model with device, locale
 * and currency settings.
 */
package kr.co.belrato.waug.model.internal.orders.bases

import kr.co.belrato.waug.model.internal.members.cart.bases.BaseCartParameterModel

open class BaseOrderParameter:BaseCartParameterModel(){

    var mobile = false

    var userAgent = ""
    var locale = ""
    var currency = ""
}
