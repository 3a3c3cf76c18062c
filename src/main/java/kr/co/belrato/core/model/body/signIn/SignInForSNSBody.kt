/*
 * Holds a token and a nullable registrationId, which callers must pass.
 */
package kr.co.belrato.core.model.body.signIn

data class SignInForSNSBody(
    val token: String,
    val registrationId: String?,
)
