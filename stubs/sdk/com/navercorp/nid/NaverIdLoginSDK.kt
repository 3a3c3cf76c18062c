// Stand-in for the Naver login SDK (com.navercorp.nid:oauth, com.navercorp.nid.NaverIdLoginSDK),
// which the registry does not serve. Sign-in only: the Naver account signed in on this device is
// [accountId] (a test may switch it, or set null for none); authenticate signs it in and holds its
// access token (the token the app's server looks the account up by).
package com.navercorp.nid

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {

    /** The id of the Naver account signed in at Naver on this device. */
    var accountId: String? = "1"

    private var accessToken: String? = null

    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        accessToken = accountId?.let { "naver-token-$it" }
        if (accessToken != null) callback.onSuccess() else callback.onFailure(401, "No Naver account signed in")
    }

    /**
     * The SDK starts its sign-in screen through [launcher], whose callback then gets RESULT_OK once
     * a token is held. There is no Naver sign-in screen here, so nothing is started.
     */
    fun authenticate(context: Context, launcher: ActivityResultLauncher<Intent>) {
    }

    fun getAccessToken(): String? = accessToken
}
