/*
 * Reports page start and finish to the loading callback and hands link navigation to UrlRouter.
 */
package zendaro

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.navigation.UrlRouter

class ZendaRoWebViewClient(private val loading: (Boolean) -> Unit, private val context: Context, private val onFinish: () -> Unit) :
    WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        loading(false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loading(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A missing request or URL returns false, so the WebView loads the link itself.
        val uri = request?.url ?: return false
        // UrlRouter decides whether to take over the link, with onFinish passed as its onLaunched
        // callback.
        return UrlRouter.instance.shouldOverrideUrl(context = context, view = view, uri = uri, onLaunched = onFinish)
    }
}
