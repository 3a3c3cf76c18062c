package auth.login

import android.app.Activity
import android.util.Log
import app.booking.model.LoginProvider
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback

/**
 * Sends a social sign-in to the provider's SDK and hands the provider's access token to the
 * caller, which signs in against the app's server with it. Logins run only between [onStart] and
 * [release]; a result that arrives after [release] is dropped.
 */
class SocialLoginRouter(private val activity: Activity) {

    private var active = false

    fun onStart() {
        active = true
    }

    fun login(
        provider: LoginProvider,
        onToken: (token: String, secret: String, subject: String) -> Unit,
    ) {
        if (!active) return
        when (provider) {
            LoginProvider.KAKAO ->
                UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
                    if (token != null) deliver(token.accessToken, onToken)
                    else Log.w(TAG, "Kakao sign-in failed", error)
                }

            LoginProvider.NAVER ->
                NaverIdLoginSDK.authenticate(activity, object : OAuthLoginCallback {
                    override fun onSuccess() {
                        NaverIdLoginSDK.getAccessToken()?.let { deliver(it, onToken) }
                    }

                    override fun onFailure(httpStatus: Int, message: String) {
                        Log.w(TAG, "Naver sign-in failed: $httpStatus $message")
                    }

                    override fun onError(errorCode: Int, message: String) {
                        Log.w(TAG, "Naver sign-in error: $errorCode $message")
                    }
                })

            else -> Log.w(TAG, "No sign-in client for $provider")
        }
    }

    fun release() {
        active = false
    }

    private fun deliver(
        token: String,
        onToken: (token: String, secret: String, subject: String) -> Unit,
    ) {
        if (active) onToken(token, "", "")
    }

    private companion object {
        const val TAG = "SocialLoginRouter"
    }
}
