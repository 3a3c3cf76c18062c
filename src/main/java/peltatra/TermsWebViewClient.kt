/*
 * Drives the shared loading flag from page start and finish callbacks, and hands each link with a
 * non-null URL to UrlRouter together with onFinish. UrlRouter's Boolean answer decides whether the
 * WebView skips loading that link itself.
 */
package peltatra

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import app.navigation.UrlRouter

internal class TermsWebViewClient(
  val loading: MutableState<Boolean>,
  val context: Context,
  val onFinish: () -> Unit
) : WebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    loading.value = false
  }

  override fun onPageStarted(
    view: WebView?,
    url: String?,
    favicon: Bitmap?
  ) {
    super.onPageStarted(view, url, favicon)
    loading.value = true
  }

  override fun shouldOverrideUrlLoading(
    view: WebView?,
    request: WebResourceRequest?
  ): Boolean {
    val uri = request?.url

    if (uri != null) {
      return UrlRouter.shouldOverrideUrl(context, view, uri, onFinish)
    }

    // With no request or URL, false lets the WebView load the link as usual.
    return false
  }
}
