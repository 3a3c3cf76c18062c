/*
 * Bundles the payment request fields into a Serializable value; the last four parameters have
 * defaults, so callers may leave them out.
 */
package kr.co.belrato.core.model.body.payments

import java.io.Serializable

data class PayRequestBody(
    val orderNum: String,
    val currencyId: String,
    val payMethod: String,
    val usePoint: Double,
    val couponCode: String?,
    val userAgent: String = "android",
    val mobileStr: String? = null,
    val creditCardId: String? = null,
    val installmentSelect: String? = null
) : Serializable
