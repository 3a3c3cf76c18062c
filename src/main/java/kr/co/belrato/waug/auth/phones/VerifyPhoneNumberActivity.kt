/*
 * Shows the phone verification screen and turns its outcomes into activity results for the
 * caller's launcher. launch passes two boolean extras, which onCreate reads back before building
 * the screen. Each result callback sets a code and then finishes.
 */
package kr.co.belrato.waug.auth.phones

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.toast
import app.webview.model.VerifyPhoneNumberScreen
import kr.co.belrato.waug.main.webView.WebViewActivity
import waug.bases.extensions.setWaugContent

class VerifyPhoneNumberActivity : VerifyPhoneNumberBaseActivity() {

    companion object {

        /**
         * The defaults here (true, false) differ from onCreate, where a missing isAuthNecessary
         * extra falls back to false.
         */
        fun launch(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            isAuthNecessary: Boolean = true,
            isEdit: Boolean = false
        ) {
            launcher.launch(
                Intent(context, VerifyPhoneNumberActivity::class.java).apply {
                    putExtra("isAuthNecessary", isAuthNecessary)//인증이 꼭 필요한 지
                    putExtra("isEdit", isEdit)// 번호 변경중
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isAuthNecessary = intent.getBooleanExtra("isAuthNecessary", false)
        val isEdit = intent.getBooleanExtra("isEdit", false)
        setWaugContent {
            // Success returns RESULT_OK, already verified returns 1000 and contacting customer
            // service returns 1001. onFinish closes without setting a code, and openUrl opens a
            // web view while this activity stays open.
            VerifyPhoneNumberScreen(
                isAuthNecessary = isAuthNecessary,
                edit = isEdit,
                onFinish = ::finish,
                handleToast = { toast(it) },
                onContactCustomerService = {
                    setResult(1001)
                    finish()
                },
                onSuccess = {
                    setResult(RESULT_OK)
                    finish()
                },
                onAlreadyVerified = {
                    setResult(1000)
                    finish()
                },
                openUrl = { title, url -> WebViewActivity.startForUrl(this@VerifyPhoneNumberActivity, url, title) },
            )
        }

    }
}
