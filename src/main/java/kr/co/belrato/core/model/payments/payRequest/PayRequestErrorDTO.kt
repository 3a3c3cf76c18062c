/*
 * Moshi-decoded payment error holding a message and the HTTP status code as a String.
 */
package kr.co.belrato.core.model.payments.payRequest

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayRequestErrorDTO(
    val message : String = "",
    val httpStatusCode : String = ""
)
