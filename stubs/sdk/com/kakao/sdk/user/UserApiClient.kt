// Stand-in for the Kakao login SDK's user client (com.kakao.sdk:v2-user, com.kakao.sdk.user.UserApiClient),
// which the registry does not serve. Sign-in only: there is no Kakao account here, so a login
// never yields a token and reports the failure to the callback; the app's own server check stays.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken

class UserApiClient private constructor() {

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(null, IllegalStateException("Kakao sign-in is not available"))
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
