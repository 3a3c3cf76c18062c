/*
 * Shows a full-screen WebView in Compose that loads the redirect URL, reports page start and
 * finish to the caller, and passes JavaScript confirm dialogs to onJsConfirm. The factory builds
 * the view. The update block keeps a reference to it in state, applies settings, attaches clients
 * and loads the URL. The lifecycle observer uses that stored reference to pause and resume the
 * page.
 */
package payment.webview

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import app.ui.utils.BindLifecycle
import app.web3.ContextWebClient
import app.web3.WebDialogClient

@Composable
fun PayRequestContent(
    modifier: Modifier = Modifier,
    redirectUrl: String,
    onPageStartedCallback: () -> Unit,
    onPageFinishedCallback: () -> Unit,
    onJsConfirm: (String?, JsResult) -> Unit,
) {
    // Stays null until the first update pass runs, so lifecycle events that arrive earlier are
    // skipped by the safe calls.
    var webviewState by remember { mutableStateOf<WebView?>(null) }

    BindLifecycle(observer = { _, event ->
        when (event) {
            // Forwards the host's resume and pause to the WebView, so page activity pauses while
            // the screen is not in the foreground.
            Lifecycle.Event.ON_RESUME -> webviewState?.onResume()
            Lifecycle.Event.ON_PAUSE -> webviewState?.onPause()
            else -> { /* Do nothing */
            }
        }
    })

    // The factory sets only size and background. Compose can run update again, and each run
    // re-applies settings and clients and calls loadUrl again.
    AndroidView(factory = {
        WebView(it).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.WHITE)
        }
    }, modifier = modifier.fillMaxSize(), update = { webview ->
        webviewState = webview
        webview.settings.apply {
            // Scripts and DOM storage are on. Script confirm dialogs reach onJsConfirm through the
            // WebDialogClient set below.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true // PC 화면에서 보는 것을 지원, 비율이 안 맞는 이미지의 경우 적용해 볼 수 있음
            loadWithOverviewMode = true // 콘텐츠의 넓이에 맞추도록
            domStorageEnabled = true
            // Pinch zoom stays on, but the on-screen zoom buttons are hidden.
            builtInZoomControls = true
            displayZoomControls = false
            mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // http, https 내용이 섞여 있을 때 이미지 등 일부 콘텐츠만 허용
            setSupportZoom(true)
        }

        webview.webViewClient = ContextWebClient(
            context = webview.context,
            onPageStartedCallback = { onPageStartedCallback.invoke() },
            onPageFinishedCallback = onPageFinishedCallback
        )

        webview.webChromeClient = WebDialogClient(onJsConfirm = { url, message ->
            onJsConfirm.invoke(url, message)
        })

        redirectUrl.takeIf { it.isNotEmpty() }?.let { webview.loadUrl(it) }
    })
}
