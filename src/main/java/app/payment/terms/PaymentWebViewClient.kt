/*
 * Links the WebView's page loads to the shared loading flag and passes link navigation to
 * UrlRouter.
 */
package app.payment.terms

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.navigation.UrlRouter

class PaymentWebViewClient(
    private val isLoading: MutableState<Boolean>,
    private val context: Context,
    private val onFinish: () -> Unit
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returns the router's decision. A null request or URL gives false, so the WebView loads
        // it itself.
        return request?.url?.let {
            UrlRouter.shouldOverrideUrl(context, view, it, onFinish)
        } ?: false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Hides the spinner once the page has finished.
        setLoadingState(isLoading, false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Shows the spinner as each page starts loading.
        setLoadingState(isLoading, true)
    }
}
