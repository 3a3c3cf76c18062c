/*
 * Immutable value pairing an email with its auth code; equality compares both fields.
 */
package kr.co.belrato.core.model.body.members

data class EmailAuthCodeBody(
    val authCode: String,
    val email: String
)
