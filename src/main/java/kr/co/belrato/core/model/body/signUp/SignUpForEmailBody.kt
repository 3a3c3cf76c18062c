/*
 * Holds five required strings, mailOk included; registrationId is nullable with no default.
 */
package kr.co.belrato.core.model.body.signUp

data class SignUpForEmailBody(
    val memberId: String,
    val password: String,
    val email: String,
    val name: String,
    val mailOk: String,
    val registrationId: String?,
)
