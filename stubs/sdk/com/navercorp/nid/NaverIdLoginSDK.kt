// Stand-in for the Naver login SDK (com.navercorp.nid:oauth, com.navercorp.nid.NaverIdLoginSDK),
// which the registry does not serve. Sign-in only: there is no Naver account here, so
// authenticate reports a failure and no access token is ever held; the app's own server check stays.
package com.navercorp.nid

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {

    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        callback.onFailure(0, "Naver sign-in is not available")
    }

    /**
     * The SDK starts its sign-in screen through [launcher], whose callback then gets RESULT_OK once
     * a token is held. There is no Naver sign-in screen here, so nothing is started.
     */
    fun authenticate(context: Context, launcher: ActivityResultLauncher<Intent>) {
    }

    fun getAccessToken(): String? = null
}
