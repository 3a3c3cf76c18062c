/*
 * Sends the chosen provider to that provider's SDK, which runs its login asynchronously on the
 * activity, and passes every successful result through deliver. deliver checks the active flag
 * that onStart sets and release clears. Failures are logged under TAG and never reach the caller.
 * Only the Facebook branch uses callbackManager, which lives as long as the router.
 */
package auth.login

import android.app.Activity
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import app.booking.model.LoginProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import kr.co.belrato.waug.R

/**
 * Sends a social sign-in to the provider's SDK and hands the provider's access token (with the
 * account's e-mail and name where the provider gives them) to the caller, which signs in against
 * the app's server with it. Logins run only between [onStart] and
 * [release]; a result that arrives after [release] is dropped.
 */
class SocialLoginRouter(private val activity: Activity) {

    /**
     * Checked twice: before a login starts, and again in deliver, because an SDK callback can
     * arrive after release.
     */
    private var active = false
    /**
     * Facebook login results reach the callback that is registered on this manager.
     */
    private val callbackManager = CallbackManager.Factory.create()

    fun onStart() {
        active = true
    }

    fun login(
        provider: LoginProvider,
        onToken: (token: String, secret: String, subject: String) -> Unit,
    ) {
        // A call made before onStart or after release starts nothing and never calls onToken.
        if (!active) return
        when (provider) {
            LoginProvider.KAKAO ->
                UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
                    if (token != null) UserApiClient.instance.me { user, _ ->
                        val account = user?.kakaoAccount
                        // The Kakao login returns only a token, so a second call (me) fetches the
                        // account. If me fails, user is null and the token is still delivered,
                        // with an empty email and name.
                        deliver(token.accessToken, onToken, account?.email, account?.profile?.nickname)
                    }
                    else Log.w(TAG, "Kakao sign-in failed", error)
                }

            LoginProvider.NAVER ->
                NaverIdLoginSDK.authenticate(activity, object : OAuthLoginCallback {
                    override fun onSuccess() {
                        // A success with no stored access token delivers nothing. Naver delivers
                        // no email or name, so onToken gets empty strings for both.
                        NaverIdLoginSDK.getAccessToken()?.let { deliver(it, onToken) }
                    }

                    override fun onFailure(httpStatus: Int, message: String) {
                        Log.w(TAG, "Naver sign-in failed: $httpStatus $message")
                    }

                    override fun onError(errorCode: Int, message: String) {
                        Log.w(TAG, "Naver sign-in error: $errorCode $message")
                    }
                })

            LoginProvider.GOOGLE -> {
                // With setFilterByAuthorizedAccounts(false), any Google account on the device is
                // offered, not only accounts that signed in before.
                val option = GetGoogleIdOption.Builder()
                    .setServerClientId(activity.getString(R.string.default_web_client_id))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
                val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
                // The null argument means the request has no cancellation signal. Results run on
                // the main executor, so onToken is called on the main thread for Google.
                CredentialManager.create(activity).getCredentialAsync(activity, request, null, ContextCompat.getMainExecutor(activity),
                    object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                        override fun onResult(result: GetCredentialResponse) {
                            val credential = result.credential
                            // Only a custom credential of the Google ID token type is unpacked;
                            // any other kind is logged and dropped.
                            if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                                val account = GoogleIdTokenCredential.createFrom(credential.data)
                                // Google gives an ID token, not an access token. account.id, the
                                // account's e-mail, goes in as the email.
                                deliver(account.idToken, onToken, account.id, account.displayName)
                            } else Log.w(TAG, "Unexpected Google credential ${credential.type}")
                        }

                        override fun onError(e: GetCredentialException) {
                            Log.w(TAG, "Google sign-in failed", e)
                        }
                    })
            }

            LoginProvider.FACEBOOK -> {
                LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    // Only the token is delivered, so email and name arrive as empty strings even
                    // though the email permission is asked for.
                    override fun onSuccess(result: LoginResult) = deliver(result.accessToken.token, onToken)

                    // A cancelled Facebook login is silent: it is neither logged nor reported.
                    override fun onCancel() {}

                    override fun onError(error: FacebookException) {
                        Log.w(TAG, "Facebook sign-in failed", error)
                    }
                })
                // The callback is registered before logIn, so it is in place when the result comes
                // back.
                LoginManager.getInstance().logIn(activity, listOf("public_profile", "email"))
            }

            else -> Log.w(TAG, "No sign-in client for $provider")
        }
    }

    fun release() {
        active = false
    }

    private fun deliver(
        token: String,
        onToken: (token: String, secret: String, subject: String) -> Unit,
        email: String? = null,
        name: String? = null,
    ) {
        // With orEmpty, onToken never receives null: its second and third arguments are the e-mail
        // and the name, or "" when they are missing.
        if (active) onToken(token, email.orEmpty(), name.orEmpty())
    }

    private companion object {
        const val TAG = "SocialLoginRouter"
    }
}
