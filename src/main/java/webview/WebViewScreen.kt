/*
 * Shows a web page in an embedded WebView whose address, title and loading flag come from
 * EventDetailViewModel's state flows. The WebView is kept in remembered state, so the back handler
 * and the lifecycle callbacks can reach it once the AndroidView has run its update block. One
 * spinner covers both the view model's loading flag and the web client's page loading. JavaScript
 * dialog requests are parked in pendingConfirm until the user answers them in the scaffold's
 * dialog slot. Both the view model's finish events and back at the first page end in onBack.
 */
package webview

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app.event.detail.EventDetailViewModel
import app.ui.collapse.AppLayoutScaffold
import app.ui.dialogs.showMessageDialog
import app.ui.edgetoedge.resetCookies
import app.ui.utils.BindLifecycle
import app.web2.JsConfirmChromeClient
import app.web3.ContextWebClient
import app.webview.model.JsConfirm
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * Web page screen: shows the page given by [url] (with [title]), or the event page found by
 * [eventId] or [eventCode]; the view model picks the source and finishes the screen when none
 * can be loaded.
 *
 * Back steps through the page history first. A download link asks for storage permission through
 * [onRequestPermission] where the OS still needs it (before API 29), and otherwise hands the file's
 * address to [onDownload].
 */
@Composable
fun WebViewScreen(
    modifier: Modifier = Modifier,
    url: String?,
    title: String?,
    eventId: Long?,
    eventCode: String?,
    viewModel: EventDetailViewModel = hiltViewModel<EventDetailViewModel, EventDetailViewModel.Factory>(
        creationCallback = { factory -> factory.create(url, title, eventId, eventCode) }
    ),
    onBack: () -> Unit,
    onRequestPermission: () -> Unit,
    onDownload: (Uri) -> Unit,
) {
    val context = LocalContext.current
    val pageTitle by viewModel.titleState.collectAsState()
    val pageUrl by viewModel.urlState.collectAsState()
    val isLoading by viewModel.loadingState.collectAsState()
    // Set to true and false by the web client's start and finish callbacks, and shown together
    // with the view model's own loading flag.
    var isPageLoading by remember { mutableStateOf(false) }
    // The dialog request waiting for an answer; null hides the dialog. Dismissing clears it, while
    // confirm and cancel settle the page's JsResult.
    var pendingConfirm by remember { mutableStateOf<JsConfirm?>(null) }
    // Filled only from the AndroidView update block, so it stays null until the first update.
    // Until then, back simply leaves the screen and the lifecycle events reach no view.
    var webView by remember { mutableStateOf<WebView?>(null) }

    LaunchedEffect(viewModel) {
        // Every value emitted by finishEvents closes the screen. The collection restarts only when
        // the view model instance changes.
        viewModel.finishEvents.collect { onBack() }
    }

    BackHandler {
        val view = webView
        // Goes back one page while the WebView has history. Otherwise, or before the view exists,
        // it leaves the screen.
        if (view != null && view.canGoBack()) view.goBack() else onBack()
    }

    // The WebView's timers and media follow the screen's resume and pause.
    BindLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> webView?.onResume()
            Lifecycle.Event.ON_PAUSE -> webView?.onPause()
            else -> {}
        }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = pageTitle,
                onBack = onBack,
            )
        },
        loading = {
            if (isLoading || isPageLoading) SpinnerLoading()
        },
        dialog = {
            pendingConfirm?.let { confirm ->
                showMessageDialog(
                    message = confirm.message ?: "",
                    onDismiss = { pendingConfirm = null },
                    onConfirm = { confirm.result.confirm() },
                    onCancel = { confirm.result.cancel() },
                )
            }
        },
    ) {
        // Nothing is shown until the view model has a page address.
        pageUrl?.let { address ->
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = {
                    WebView(it).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(Color.WHITE)
                        settings.apply {
                            // JavaScript and DOM storage are on, and scripts may open windows.
                            // Wide viewport with overview mode fits the page's width to the
                            // screen. Compatibility mode lets a secure page load some insecure
                            // content.
                            javaScriptEnabled = true
                            javaScriptCanOpenWindowsAutomatically = true
                            useWideViewPort = true
                            loadWithOverviewMode = true
                            domStorageEnabled = true
                            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        }
                        webViewClient = ContextWebClient(
                            context,
                            { isPageLoading = true },
                            { isPageLoading = false },
                        )
                        // Only requests that carry a JsResult become a pending dialog; a null
                        // result is dropped.
                        webChromeClient = JsConfirmChromeClient { message, result ->
                            if (result != null) pendingConfirm = JsConfirm(message, result)
                        }
                        // Below API 29 (Q), a download without WRITE_EXTERNAL_STORAGE runs only
                        // onRequestPermission and is not started or retried, so the link has to be
                        // tapped again after the grant. On API 29 and above, the address always
                        // goes to onDownload.
                        setDownloadListener { downloadUrl, _, _, _, _ ->
                            val needsPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            if (needsPermission) onRequestPermission() else onDownload(Uri.parse(downloadUrl))
                        }
                    }
                },
                update = { view ->
                    webView = view
                    // Loads again only when the address changes, not on every recomposition.
                    if (view.tag != address) {
                        // The tag records the address handed to the view, so a recomposition with
                        // the same address loads nothing. The load runs as the callback passed to
                        // resetCookies.
                        view.tag = address
                        view.resetCookies(context) { view.loadUrl(address) }
                    }
                }
            )
        }
    }
}
