/*
 * Hosts the password reset screen and reports success to the launcher that started it; launch adds
 * no extras.
 */
package kr.co.belrato.waug.auth.resetPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import kr.co.belrato.waug.auth.findPassword.FindPasswordActivity
import passwordReset.ResetPasswordScreen
import waug.bases.extensions.setWaugContent

class ResetPasswordActivity : ResetPasswordBaseActivity() {

    companion object {
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>
        ) {
            launcher.launch(
                Intent(context, ResetPasswordActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            // onFinishOk only sets RESULT_OK and does not finish, so the activity closes through
            // onBack. The screen supplies its own launcher for opening the find-password flow.
            ResetPasswordScreen(
                onFinishOk = { setResult(RESULT_OK) },
                onBack = ::finish,
                onLaunchFindPassword = { findPasswordLauncher ->
                    FindPasswordActivity.launch(this@ResetPasswordActivity, findPasswordLauncher)
                },
            )
        }
    }
}
