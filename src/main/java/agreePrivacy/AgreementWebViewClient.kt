/*
 * Keeps a shared Compose loading flag in step with page loads and hands link navigation to
 * UrlRouter. The flag goes true when a page starts and false when it finishes, and the screen
 * reads it to show its spinner.
 */
package agreePrivacy

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.navigation.UrlRouter

class AgreementWebViewClient(
    private val loading: MutableState<Boolean>,
    private val context: Context,
    private val close: () -> Unit,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        loading.value = false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loading.value = true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A request without a URL returns false, so the WebView loads it itself.
        val url = request?.url ?: return false
        return UrlRouter.shouldOverrideUrl(context, view, url, close)
    }
}
