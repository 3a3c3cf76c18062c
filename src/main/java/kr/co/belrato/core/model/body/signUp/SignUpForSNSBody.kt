/*
 * Holds email, name, mailOk and token; registrationId is nullable without default.
 */
package kr.co.belrato.core.model.body.signUp

data class SignUpForSNSBody(
    val email: String,
    val name: String,
    val mailOk: String,
    val token: String,
    val registrationId: String?,
)
