/*
 * Hosts a full-size white WebView in Compose that loads the given URL with JavaScript enabled and
 * PdfLinkWebViewClient attached. createWebView builds the view once, and configureWebView runs
 * from the update step to apply settings and start loading. Document and download links clicked
 * inside the page leave it through the two callbacks rather than navigating in place.
 */
package pdfviewer2

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebViewTypeView(
    modifier: Modifier = Modifier,
    url: String,
    onClickDownload: (String) -> Unit,
    startPDFViewer: (String) -> Unit,
) {
    AndroidView(
        factory = ::createWebView,
        modifier = modifier.fillMaxSize(),
        update = { webView ->
            configureWebView(
                onClickDownload = onClickDownload,
                startPDFViewer = startPDFViewer,
                url = url,
                webView = webView,
            )
        },
    )
}

fun createWebView(context: Context): WebView = WebView(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setBackgroundColor(Color.WHITE)
}

fun configureWebView(
    onClickDownload: (String) -> Unit,
    startPDFViewer: (String) -> Unit,
    url: String,
    webView: WebView,
) {
    webView.settings.javaScriptEnabled = true
    // The client is set before loadUrl, so links clicked on the loaded page are already routed
    // through it.
    webView.webViewClient = PdfLinkWebViewClient(onClickDownload, startPDFViewer)
    // Because update can run again on recomposition, this call may reload the same URL more than
    // once.
    webView.loadUrl(url)
}
