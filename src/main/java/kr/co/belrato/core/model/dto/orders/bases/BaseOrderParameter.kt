/*
 * Extends the cart parameter with client details (mobile flag, user agent, locale, currency),
 * which default to false or empty strings until set.
 */
package kr.co.belrato.core.model.dto.orders.bases

import kr.co.belrato.core.data.model.response.members.carts.bases.BaseCartParameterDTO

open class BaseOrderParameter : BaseCartParameterDTO() {
    var mobile: Boolean = false
    var userAgent: String = ""
    var locale: String = ""
    var currency: String = ""
}
