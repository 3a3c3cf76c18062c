/*
 * Holds a single checkout page string, defaulting to an empty string.
 */
package kr.co.belrato.core.data.model.payments

data class TossDataDTO(
    val checkoutPage: String = ""
)
