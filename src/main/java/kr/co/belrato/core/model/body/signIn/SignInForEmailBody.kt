/*
 * Holds memberId and password; registrationId is nullable but has no default.
 */
package kr.co.belrato.core.model.body.signIn

data class SignInForEmailBody(
    val memberId: String,
    val password: String,
    val registrationId: String?,
)
