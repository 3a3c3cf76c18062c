// Stand-in for the Kakao login SDK's user model (com.kakao.sdk:v2-user, com.kakao.sdk.user.model),
// which the registry does not serve: only the fields the app reads.
package com.kakao.sdk.user.model

data class User(val id: Long?, val kakaoAccount: Account?)

data class Account(val email: String?, val profile: Profile?)

data class Profile(val nickname: String?)
