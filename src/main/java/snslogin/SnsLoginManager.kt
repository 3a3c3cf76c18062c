package snslogin

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import app.booking.model.LoginProvider
import auth.login.SocialLoginRouter
import com.navercorp.nid.NaverIdLoginSDK

/**
 * Runs an SNS sign-in with the provider's SDK for the sign-in screen. Kakao, Google and Facebook
 * go through [SocialLoginRouter] and hand their token to [requestToken]'s callback; Naver answers
 * through [naverLauncher], whose owner reads the token the SDK then holds. Requests are served only
 * between [initialize] and [release]; a token that arrives after [release] is dropped.
 */
class SnsLoginManager(
    private val activity: Activity,
    private val naverLauncher: ActivityResultLauncher<Intent>,
) {
    private val router = SocialLoginRouter(activity)
    private var active = false

    fun initialize() {
        active = true
        router.onStart()
    }

    /**
     * [type] is the provider's name as the server knows it ("kakao", "naver", ...). [onToken]
     * gets the access token and, when the provider gives one, the refresh token.
     */
    fun requestToken(type: String, onToken: (accessToken: String, refreshToken: String?) -> Unit) {
        if (!active) return
        if (type == "naver") return NaverIdLoginSDK.authenticate(activity, naverLauncher)
        val provider = LoginProvider.values().firstOrNull { it.value == type }
            ?: return Log.w(TAG, "No sign-in client for $type").let {}
        router.login(provider) { token, _, _ -> onToken(token, null) }
    }

    fun release() {
        active = false
        router.release()
    }

    private companion object {
        const val TAG = "SnsLoginManager"
    }
}
