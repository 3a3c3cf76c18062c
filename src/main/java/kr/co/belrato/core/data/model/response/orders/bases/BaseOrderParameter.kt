/*
 * Adds a mobile flag, user agent, locale and currency to the cart parameters, with blank or false
 * defaults.
 */
package kr.co.belrato.core.data.model.response.orders.bases

import kr.co.belrato.core.data.model.response.members.carts.bases.BaseCartParameterDTO

open class BaseOrderParameter: BaseCartParameterDTO() {
    var mobile: Boolean = false
    var userAgent : String= ""
    var locale: String =""
    var currency: String=""
}
