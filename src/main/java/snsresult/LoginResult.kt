package snsresult

/**
 * Result of an SNS profile request: the signed-in account's id and email as the provider answered
 * them, and the access token the request was made with.
 */
data class LoginResult(
    val id: String?,
    val email: String?,
    val accessTokenInfo: AccessTokenInfo?,
) {
    data class AccessTokenInfo(val accessToken: String)
}
