/*
 * Shows an Adyen redirect page in a JavaScript-enabled WebView and reports back to the launching
 * activity. The URL arrives as the "url" extra. The WebView client checks each navigation, and
 * when one hits the app's Adyen scheme, it returns that URL with RESULT_OK and finishes. Back
 * presses step through the WebView history first and cancel the screen only when no history is
 * left.
 */
package kr.co.belrato.waug.order.paymentType

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import databinding.ActivityPaymentAdyenRedirectBinding
import kr.co.belrato.core.common.utils.getString
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity

class PaymentAdyenRedirectActivity : BaseActivity() {
    private lateinit var binding: ActivityPaymentAdyenRedirectBinding

    companion object RedirectLauncher {
        fun start(
            activity: Activity,
            launcher: ActivityResultLauncher<Intent>,
            url: String
        ) {
            // The caller's launcher receives RESULT_OK with a "url" extra, RESULT_CANCELED, or
            // code 10.
            launcher.launch(Intent(activity, PaymentAdyenRedirectActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentAdyenRedirectBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        val url = intent.getString("url", "")
        // Without a URL there is nothing to load, and the return keeps the WebView from being set
        // up on a finishing activity.
        if (url.isEmpty()) {
            setResult(10)
            finish()
            return
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = PaymentWebViewClient()
        binding.webView.loadUrl(url)
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An exception while checking history is treated like an empty history and cancels
                // the screen.
                try {
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                } catch(e: Exception) {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Forwarding these lifecycle calls lets the WebView pause and resume its own processing
        // along with the activity.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    // Hands a URL on the app's Adyen scheme back to the caller instead of loading it.
    private inner class PaymentWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false for a null request leaves the load to the WebView.
            val url = request?.url ?: return false
            // Only the scheme is compared, by exact equality, and returning true stops the WebView
            // from trying to load the app-scheme URL.
            return if (getString(R.string.adyen_scheme) == url.scheme) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("url", url.toString())
                })
                finish()
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
