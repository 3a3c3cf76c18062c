/*
 * Wraps one required token string; as a data class, two instances with equal tokens are equal.
 */
package kr.co.belrato.core.model.body.outlink

data class UpdateOutLinkCountBody(
    val outlinkToken: String
)
