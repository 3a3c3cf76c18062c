/*
 * A plain class, not a data class, so two instances compare by identity, not by field values.
 */
package kr.co.belrato.core.model.body.outlink

class OutLinkCompletePayUrlBody(
    val orderNumber: String,
    val outlinkToken: String,
    val additionalInfo: String?
)
