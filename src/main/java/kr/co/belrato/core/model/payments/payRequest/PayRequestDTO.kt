/*
 * Moshi-decoded payment request result: a result type and an optional redirect URL.
 */
package kr.co.belrato.core.model.payments.payRequest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayRequestDTO(
    val paymentResultType : String = "",
    val redirectUrl : String? = null
)
