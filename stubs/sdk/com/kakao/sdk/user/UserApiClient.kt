// Stand-in for the Kakao login SDK's user client (com.kakao.sdk:v2-user, com.kakao.sdk.user.UserApiClient),
// which the registry does not serve. Sign-in only: the Kakao account signed in on this device is
// [account] (a test may switch it, or set null for none); a login hands back that account's token
// (the token the app's server looks the account up by), and `me` its e-mail and nickname.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.User

class UserApiClient private constructor() {

    /** The Kakao account signed in at Kakao on this device, with the token Kakao hands for it. */
    var account: User? = User(1L, Account("kakao.user@example.test", Profile("Kakao User")))

    private var token: OAuthToken? = null

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        token = account?.let { OAuthToken("kakao-token-${it.id}") }
        callback(token, if (token == null) IllegalStateException("No Kakao account signed in") else null)
    }

    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        val user = account?.takeIf { token != null }
        callback(user, if (user == null) IllegalStateException("Not logged in to Kakao") else null)
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
