/*
 * Shows a payment request screen for a redirect URL given by the caller, and reports a successful
 * order back as the activity result. The screen and later deep links share one
 * OrderResultViewModel, so a redirect URI arriving through onNewIntent is passed to the same view
 * model the screen was built with.
 */
package kr.co.belrato.waug.payment.payRequest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import app.base.AppBaseActivity
import app.di2.MessageStrings
import app.payment.jsdialog.PayRequestScreen
import waug.bases.extensions.setWaugContent
import app.payment.result.OrderResultViewModel

class PayRequestActivity : AppBaseActivity() {
    private val viewModel by viewModels<OrderResultViewModel>()

    companion object {
        private const val EXTRA_REDIRECT_URL = "redirectUrl"

        // The caller only receives RESULT_OK if the activity is launched through its result
        // launcher.
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, redirectUrl: String) {
            val intent = Intent(context, PayRequestActivity::class.java)
            intent.putExtra(EXTRA_REDIRECT_URL, redirectUrl)
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirectUrl = intent.getStringExtra(EXTRA_REDIRECT_URL)
        // Without a URL there is nothing to load, so the activity closes at once and the caller
        // gets the default cancelled result.
        if (redirectUrl == null) {
            finish()
            return
        }
        setWaugContent {
            // A true order result sets RESULT_OK before finishing; a false result or a plain
            // finish leaves the result cancelled.
            PayRequestScreen(
                redirectUrl = redirectUrl,
                payRequestViewModel = viewModel,
                finish = ::finish,
                handleOrderResult = { result ->
                    if (result) setResult(RESULT_OK)
                    finish()
                },
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only deep links whose host matches the configured payment redirect host are handled
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { uri ->
                if (uri.host == getString(MessageStrings.payRedirectHost)) {
                    viewModel.loadResult(uri)
                }
            }
        }
    }
}
