package snslogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK

/**
 * Runs an SNS sign-in with the provider's SDK for the sign-in screen. Kakao hands its token to
 * [requestToken]'s callback; Naver answers through [naverLauncher], whose owner reads the token the
 * SDK then holds. Requests are served only between [initialize] and [release]; a token that
 * arrives after [release] is dropped.
 */
class SnsLoginManager(
    private val activity: Activity,
    private val naverLauncher: ActivityResultLauncher<Intent>,
) {
    private var active = false

    fun initialize() {
        active = true
    }

    /**
     * [type] is the provider's name as the server knows it ("kakao", "naver", ...). [onToken]
     * gets the access token and, when the provider gives one, the refresh token.
     */
    fun requestToken(type: String, onToken: (accessToken: String, refreshToken: String?) -> Unit) {
        if (!active) return
        when (type) {
            "kakao" ->
                UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
                    if (token != null) {
                        if (active) onToken(token.accessToken, null)
                    } else {
                        Log.w(TAG, "Kakao sign-in failed", error)
                    }
                }

            "naver" -> NaverIdLoginSDK.authenticate(activity, naverLauncher)

            else -> Log.w(TAG, "No sign-in client for $type")
        }
    }

    fun release() {
        active = false
    }

    private companion object {
        const val TAG = "SnsLoginManager"
    }
}
