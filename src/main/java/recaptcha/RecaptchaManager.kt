/*
 * Holds one shared reCAPTCHA client and turns its token requests into success and error callbacks.
 * init must run first: it fetches the client in a coroutine. Any action requested before that
 * fetch finishes, or after it fails or is cancelled with the lifecycle scope, reaches onError
 * instead of the client. The login and signup helpers only pick the action and pass through to
 * executeAction.
 */
package recaptcha

import android.app.Application
import kr.co.belrato.waug.R
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.launch

object RecaptchaManager {
    private lateinit var client: RecaptchaClient

    suspend fun executeAction(
        action: RecaptchaAction,
        onSuccess: (token: String, action: String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Checking isInitialized avoids the UninitializedPropertyAccessException that reading an
        // unset lateinit property would throw.
        if (!::client.isInitialized) {
            onError(Throwable("RecaptchaClient is not initialized"))
            return
        }

        // Invoke the execute method with the desired action
        client.execute(action)
            .onSuccess { token ->
                // ReCAPTCHA token returned here
                onSuccess(token, action.action)
            }
            .onFailure { exception ->
                // Handle error
                onError(exception)
            }
    }


    // Executes the LOGIN action
    suspend fun loginWithRecaptcha(onSuccess: (token: String, action: String) -> Unit, onError: (Throwable) -> Unit) {

        if (!::client.isInitialized) {
            onError(Throwable("RecaptchaClient is not initialized"))
            return
        }
        executeAction(RecaptchaAction.LOGIN, onSuccess, onError)
    }

    // Executes the SIGNUP action
    suspend fun signupWithRecaptcha(onSuccess: (token: String, action: String) -> Unit, onError: (Throwable) -> Unit) {
        if (!::client.isInitialized) {
            onError(Throwable("RecaptchaClient is not initialized"))
            return
        }
        executeAction(RecaptchaAction.SIGNUP, onSuccess, onError)
    }

    /**
     * Initialize the reCAPTCHA client
     */
    fun init(application: Application, lifecycleScope: LifecycleCoroutineScope) {
        // The assignment happens only when fetchClient returns, so init itself returns before the
        // client is ready.
        lifecycleScope.launch {
            val siteKey = application.getString(R.string.recaptcha_site_key)
            client = Recaptcha.fetchClient(application, siteKey)
        }
    }
}
