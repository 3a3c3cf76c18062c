/*
 * Carries one nullable list of strings, where null is a different value from an empty list.
 */
package kr.co.belrato.core.model.body.ota.weldaLor.ptp

data class RefundQuotationBody(
    val cancellableItems: List<String>?
)
