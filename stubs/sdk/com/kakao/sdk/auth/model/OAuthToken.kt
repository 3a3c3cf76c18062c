// Stand-in for the Kakao login SDK's token (com.kakao.sdk:v2-auth, com.kakao.sdk.auth.model.OAuthToken),
// which the registry does not serve. Only the access token the app reads.
package com.kakao.sdk.auth.model

data class OAuthToken(
    val accessToken: String,
)
