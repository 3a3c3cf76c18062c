/*
 * Shows a URL in a full-screen WebView under a toolbar, with a spinner while a page is loading.
 * AndroidView's factory builds and configures the WebView once, and its update step stores the
 * view in a remembered holder. Back presses, lifecycle events and disposal all reach the view
 * through that holder, so before the first update they find null and do nothing or fall back to
 * onFinish. A remembered loading flag is shared with PaymentWebViewClient, which sets it as pages
 * start and finish. Each change to that flag recomposes the loading slot to show or hide the
 * spinner.
 */
package app.payment.terms

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import resources.StringKeys
import app.ui.collapse.LayoutScaffold
import app.ui.edgetoedge.resetCookies
import app.ui.utils.BindLifecycle
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Composable
fun PaymentTermsScreen(
    modifier: Modifier = Modifier,
    url: String,
    onFinish: () -> Unit,
) {
    val context = LocalContext.current
    // Filled in AndroidView's update step; it is null before the first update and again after
    // disposal.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    // Written by PaymentWebViewClient through setLoadingState and read in the loading slot, so
    // each change shows or hides the spinner.
    val isLoading = remember { mutableStateOf(false) }

    BindLifecycle(
        observer = { _, event ->
            onLifecycleEvent(
                webView = webViewRef,
                context = context,
                event = event
            )
        }
    )

    // Keyed on Unit, so it runs once for the screen's lifetime. Clearing the holder after destroy
    // means later back presses or lifecycle events see null rather than a destroyed view.
    DisposableEffect(Unit) {
        onDispose {
            getWebView(webViewRef)?.destroy()
            webViewRef.value = null
        }
    }

    // System back steps back through WebView history when possible. The toolbar's back arrow calls
    // onFinish directly and skips the history.
    BackHandler(
        onBack = {
            goBackOrFinish(onFinish, webViewRef)
        }
    )

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(StringKeys.payment_terms_title),
                onBack = onFinish

            )
        },
        loading = {
            if (checkLoading(isLoading)) {
                SpinnerLoading()
            }
        },
        content = {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { ctx ->
                    WebView(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(android.graphics.Color.WHITE)
                        clearCache(true)
                        with(settings) {
                            javaScriptEnabled = true
                            javaScriptCanOpenWindowsAutomatically = true
                            useWideViewPort = true
                            loadWithOverviewMode = true
                            domStorageEnabled = true
                            setSupportZoom(true)
                            // A page loaded over HTTPS cannot load HTTP subresources.
                            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                        }
                        webViewClient = PaymentWebViewClient(
                            isLoading = isLoading,
                            context = ctx,
                            onFinish = onFinish
                        )
                        // loadUrl runs only inside the resetCookies callback, so the first request
                        // waits until that callback runs.
                        resetCookies(ctx) {
                            loadUrl(url)
                        }
                    }

                },
                update = { webView ->
                    storeWebView(
                        holder = webViewRef,
                        webView = webView
                    )
                    webView.clearCache(true)
                }
            )
        }
    )
}

private fun getWebView(holder: MutableState<WebView?>): WebView? = holder.value

private fun goBackOrFinish(
    onFinish: () -> Unit,
    webViewRef: MutableState<WebView?>
) {
    val webView = getWebView(webViewRef)
    when {
        webView != null -> {
            // For example, after one link is followed, canGoBack is true and back returns to the
            // first page. On that first page it is false, so the screen finishes.
            if (webView.canGoBack()) webView.goBack()
            else onFinish()
        }

        else -> onFinish()
    }
}

private fun setWebView(holder: MutableState<WebView?>, webView: WebView) {
    holder.value = webView
}

private fun isLoading(state: MutableState<Boolean>): Boolean = state.value

private fun setLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onLifecycleEvent(
    webView: MutableState<WebView?>,
    context: Context,
    event: Lifecycle.Event
) {
    // Only resume and pause act on the view; all other events are ignored.
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            val wv = getWebView(webView)
            wv?.apply {
                onResume()
                // The reload also waits for the resetCookies callback, so every resume fetches the
                // current page again after that step.
                resetCookies(context) {
                    reloadWebView(this)
                }
            }
        }

        Lifecycle.Event.ON_PAUSE -> getWebView(webView)?.onPause()
        else -> Unit
    }
}

private fun reloadWebView(webView: WebView) {
    webView.reload()
}

private fun storeWebView(holder: MutableState<WebView?>, webView: WebView) {
    setWebView(holder, webView)
}

private fun checkLoading(state: MutableState<Boolean>): Boolean = isLoading(state)

/**
 * Public so that PaymentWebViewClient, a separate class, can change the flag while the other state
 * helpers here stay private.
 */
fun setLoadingState(state: MutableState<Boolean>, value: Boolean) {
    setLoading(state, value)
}
