/*
 * Hosts the email sign-in Compose screen and returns its outcome to the caller as an activity
 * result. The caller starts it through Starter.launch with a result launcher and an optional
 * resetPasswordAfterRetry flag. onCreate reads the flag once and writes it into both result
 * Intents, so the caller gets it back whether the screen closes with its own code or after a
 * successful sign-in.
 */
package kr.co.belrato.waug.auth.signIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.model.LoginProvider
import kr.co.belrato.waug.auth.findPassword.FindPasswordActivity
import kr.co.belrato.waug.auth.signUp.SignUpByEmailActivity
import signin.SignInByEmailScreen
import waug.bases.extensions.setAppContent

class SignInByEmailActivity : SignInByEmailBaseActivity() {
    companion object Starter {
        /**
         * @param resetPasswordAfterRetry 결과 Intent에 그대로 돌려줄 값 (null 가능)
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            resetPasswordAfterRetry: Boolean? = null
        ) {
            val intent = Intent(context, SignInByEmailActivity::class.java).apply {
                // The same key string is read in onCreate and written into both result Intents, so
                // all four places must stay in step.
                putExtra("resetPasswordAfterRetry", resetPasswordAfterRetry)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resultIntent = intent
        // If the caller sent no extra, this reads false.
        val resetPasswordAfterRetry = resultIntent.getBooleanExtra("resetPasswordAfterRetry", false)
        setAppContent {
            SignInByEmailScreen(
                onFinish = { resultCode ->
                    setResult(resultCode, Intent().apply {
                        // onFinish passes on whatever result code the screen chose.
                        putExtra("resetPasswordAfterRetry", resetPasswordAfterRetry)
                    })
                    finish()
                },
                onClickSignUp = {
                    SignUpByEmailActivity.launch(this, it)
                },
                onClickFindPassword = {
                    FindPasswordActivity.launch(this, it)
                },
                handleSuccessToMain = {
                    signInSuccess(false, LoginProvider.EMAIL, it)
                    setResult(Activity.RESULT_OK, Intent().apply {
                        // On success the result is always RESULT_OK. It is set after
                        // signInSuccess, called with false as its first argument; the sign-up
                        // activity passes true there.
                        putExtra("resetPasswordAfterRetry", resetPasswordAfterRetry)
                    })
                    finish()
                },
            )
        }
    }
}
