/*
 * Shows a full-screen WebView in the app scaffold, with a toolbar and a spinner while pages load.
 * The AndroidView factory builds and configures the WebView once, gives it a ZendaRoWebViewClient
 * that sets the loading state, and loads the page through resetCookies. The update callback then
 * stores the view in webView. The lifecycle observer and the back handler both read that
 * reference, so neither touches the page until the first update has run.
 */
package zendaro

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.ui.edgetoedge.resetCookies
import app.ui.collapse.AppLayoutScaffold
import app.ui.utils.BindLifecycle
import resources.R
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import java.util.Locale

@Composable
fun ZendaRoScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit,
) {
    val context = LocalContext.current
    // Set only in AndroidView's update pass, so it stays null until then.
    var webView by remember { mutableStateOf<WebView?>(null) }
    var loading by remember { mutableStateOf(false) }
    // Keyed on context, so it is rebuilt only when the context changes. It reads webView through
    // the state delegate, so it sees the current view, not the one present when it was created.
    val lifecycleEventObserver = remember(context) {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    webView?.let {
                        it.onResume()
                        // The reload runs inside the resetCookies callback, so it happens only
                        // after that call's work.
                        it.resetCookies(context) {
                            it.reload()
                        }
                    }
                }
                Lifecycle.Event.ON_PAUSE -> webView?.onPause()
                else -> Unit
            }
        }
    }

    BindLifecycle(observer = lifecycleEventObserver)


    // Back first walks the WebView's history. With no history, or before the view exists, it calls
    // onFinish.
    BackHandler {
        if (webView != null) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                onFinish()
            }
        } else {
            onFinish()
        }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.type_of_insurance_info_title),
                onBack = onFinish
            )
        },
        loading = {
            if (loading) {
                SpinnerLoading()
            }
        },
        content = {
             AndroidView(
                 modifier = modifier.fillMaxSize(),
                 factory = { ctx ->
                     val mWebView = WebView(ctx).apply {
                         this.layoutParams = ViewGroup.LayoutParams(
                             ViewGroup.LayoutParams.MATCH_PARENT,
                             ViewGroup.LayoutParams.MATCH_PARENT
                         )
                         this.setBackgroundColor(Color.WHITE)
                         // Passing true also removes disk-cached files, so each newly built view
                         // starts without cached content.
                         this.clearCache(true)
                         this.settings.apply {
                             javaScriptEnabled = true
                             javaScriptCanOpenWindowsAutomatically = true
                             useWideViewPort = true
                             loadWithOverviewMode = true
                             domStorageEnabled = true
                             setSupportZoom(true)
                             mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                         }

                         // The client writes straight into the loading state, which decides
                         // whether SpinnerLoading is shown.
                         webViewClient = ZendaRoWebViewClient(
                             loading = { loading = it },
                             context = ctx,
                             onFinish = onFinish
                         )

                         this.resetCookies(ctx) {
                             // The path embeds the device's default language code, e.g. "de" for a
                             // German locale.
                             this.loadUrl("https://m.rental.example/${Locale.getDefault().language}/rental-cars/insurance-infos?waugApp=true")
                         }
                     }

                     mWebView
                 },
                 update = {
                     webView = it
                 }
             )
        }
    )
}
