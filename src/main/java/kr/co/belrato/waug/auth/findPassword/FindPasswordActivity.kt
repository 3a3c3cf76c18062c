/*
 * Hosts the password-recovery screen in Compose; the screen's callbacks set RESULT_OK, close the
 * activity or show a toast.
 */
package kr.co.belrato.waug.auth.findPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import findPassword.ui.FindPasswordScreen
import waug.bases.extensions.setWaugContent as setComposeContent
import app.booking.util.toast

class FindPasswordActivity: FindPasswordBaseActivity() {


    companion object {
        /**
         * Starts through the caller's launcher rather than startActivity, so the RESULT_OK set by
         * the screen reaches the caller's result callback.
         */
        fun launch(context: Context, launcherForActivityResult: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, FindPasswordActivity::class.java)
            launcherForActivityResult.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setComposeContent {
            // onResult only records RESULT_OK and leaves the activity open; closing happens
            // separately through onFinish.
            FindPasswordScreen(
                onResult = {
                    setResult(RESULT_OK)
                },
                onFinish = { finish() },
                handleMessage = {
                    toast(it)
                }
            )
        }
    }
}
