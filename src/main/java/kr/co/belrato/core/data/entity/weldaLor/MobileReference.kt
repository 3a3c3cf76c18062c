/*
 * Immutable value pairing a reference string with its status string.
 */
package kr.co.belrato.core.data.entity.weldaLor

data class MobileReference(
    val reference: String,
    val status: String
)
