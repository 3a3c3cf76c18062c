// Stand-in for the Naver login SDK (com.navercorp.nid:oauth, com.navercorp.nid.NaverIdLoginSDK),
// which the registry does not serve. Sign-in only: the Naver account signed in on this device is
// [accountId] (a test may switch it, or set null for none); authenticate signs it in and holds its
// access token (the token the app's server looks the account up by); the launcher form signs it in
// on the sign-in screen's stand-in, NaverSignInActivity.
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
        if (signIn()) callback.onSuccess() else callback.onFailure(401, "No Naver account signed in")
    }

    /**
     * Starts the sign-in screen through [launcher], whose callback then gets RESULT_OK once a token
     * is held, RESULT_CANCELED when no account is signed in.
     */
    fun authenticate(context: Context, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(context, NaverSignInActivity::class.java))
    }

    /** Signs [accountId] in and holds its token; false when no account is signed in. */
    internal fun signIn(): Boolean {
        accessToken = accountId?.let { "naver-token-$it" }
        return accessToken != null
    }

    fun getAccessToken(): String? = accessToken
}
