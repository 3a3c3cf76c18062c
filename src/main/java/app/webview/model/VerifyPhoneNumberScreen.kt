/*
 * Shows a phone-number verification web page inside the app's scaffold and connects the page's
 * events to the caller's callbacks. The AndroidView factory creates a white, full-size WebView,
 * and the update block stores it in state, sets its settings and installs the page and chrome
 * clients. It then registers a JavaScript bridge named "VerifyPhoneNumberBridge", resets cookies
 * and loads the page. The page client turns a spinner on when a page starts and off when it
 * finishes. The chrome client passes JavaScript confirm prompts into state, which the dialog slot
 * shows and then answers with confirm or cancel. The stored WebView lets lifecycle resume and
 * pause events reach the view.
 */
package app.webview.model

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import app.ui.collapse.AppLayoutScaffold
import app.ui.dialogs.showMessageDialog
import app.ui.edgetoedge.resetCookies
import app.ui.utils.BindLifecycle
import app.web.JsBridge
import app.web.WebCallback
import app.web2.JsConfirmChromeClient
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import webview2.AppSchemeWebViewClient
import java.util.Locale
import kr.co.belrato.core.network.di.ApiEndpoint

/**
 * isAuthNecessary and edit are used only as query values in the loaded URL, and the callbacks are
 * handed to the page through the bridge or the toolbar.
 */
@Composable
fun VerifyPhoneNumberScreen(
    modifier: Modifier = Modifier,
    isAuthNecessary: Boolean,
    edit: Boolean,
    onFinish: () -> Unit,
    handleToast: (String) -> Unit,
    onContactCustomerService: () -> Unit,
    onSuccess: () -> Unit,
    onAlreadyVerified: () -> Unit,
    openUrl: (String, String) -> Unit
) {
    // Used by the page client and the cookie reset before loading.
    val context = LocalContext.current
    // Set only by the page through the bridge's onTitle callback, so the toolbar shows an empty
    // title until the page reports one.
    var title by remember { mutableStateOf("") }//titleの保存用変数
    // Kept in state because the factory-created view is otherwise out of reach. It stays null
    // until update first runs, so the safe calls in the lifecycle handler skip resume and pause
    // events before then.
    var webView: WebView? by remember { mutableStateOf<WebView?>(null) }

    // True from a page's start until it finishes loading, and drives the spinner in the loading
    // slot rather than a dialog.
    var showDialog by remember { mutableStateOf(false) }
    // Holds the JavaScript confirm prompt still waiting for an answer. While it is non-null the
    // dialog slot shows its message.
    var pendingDialogConfirm by remember { mutableStateOf<JsConfirm?>(null) }

    BindLifecycle { _, event ->//WebView の生命周期をライフサイクルとバインドし、resume/pauseイベントで呼び出す
        when (event) {
            Lifecycle.Event.ON_RESUME -> webView?.onResume()
            Lifecycle.Event.ON_PAUSE -> webView?.onPause()
            else -> {}
        }
    }

    AppLayoutScaffold(
        modifier = modifier,//親のModifier
        topBar = toolbar1@{
            ToolbarView(
                modifier = Modifier.zIndex(3f),//前面に表示する
                title = title,
                onBack = onFinish
            )
        },
        loading = loading@{
            if (showDialog) SpinnerLoading()//ロードアニメーション
        },
        dialog = dialog@{
            // onDismiss cancels only if this same prompt is still pending. Because confirm and
            // cancel clear the state first, a later dismiss of an already answered prompt does not
            // answer it a second time.
            pendingDialogConfirm?.let { confirm ->
                showMessageDialog(
                    message = confirm.message ?: "",
                    onDismiss = {
                        if (pendingDialogConfirm === confirm) confirm.result.cancel()
                        pendingDialogConfirm = null
                    },
                    onConfirm = {
                        pendingDialogConfirm = null
                        confirm.result.confirm()
                    },
                    onCancel = {
                        pendingDialogConfirm = null
                        confirm.result.cancel()
                    }
                )
            }
        },
        content = {
            //WebView
            AndroidView(
                modifier = Modifier.fillMaxWidth(),//横を最大に
                factory = {
                    // ViewGroupを継承するViewをreturnすればいい
                    WebView(it).apply {//WebViewをViewGroupとしてintegrate
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(Color.WHITE)//白背景
                    }

                },
                update = { view ->
                    webView = view//WebViewの保存
                    view.settings.apply {//WebViewの設定初期化
                        // JavaScript is required for both the bridge calls and the confirm prompts
                        // that the chrome client intercepts.
                        javaScriptEnabled = true
                        javaScriptCanOpenWindowsAutomatically = true
                        useWideViewPort = true
                        loadWithOverviewMode = true
                        domStorageEnabled = true
                        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden by
                        // the next setting.
                        builtInZoomControls = true
                        displayZoomControls = false
                        // Compatibility mode lets the WebView load some plain-HTTP subresources on
                        // an HTTPS page instead of blocking all of them.
                        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        setSupportZoom(true)
                    }
                    view.webViewClient = AppSchemeWebViewClient(
                        context = context,
                        onPageStarted = { showDialog = true },
                        onPageFinished = { showDialog = false }
                    )
                    view.webChromeClient = JsConfirmChromeClient(
                        onJsConfirm = { msg, result ->
                            result?.let { pendingDialogConfirm = JsConfirm(msg, it) }
                        }
                    )
                    view.addJavascriptInterface(
                        JsBridge(
                            WebCallback(
                                onTitle = { s ->
                                    title = s
                                },
                                onBack = onFinish,
                                onAlreadyVerified = onAlreadyVerified,
                                onContactCustomerService = onContactCustomerService,
                                onVerifySuccess = onFinish,
                                onVerify = onSuccess,
                                onShowToast = handleToast,
                                openUrl = openUrl
                            )
                        ),
                        "VerifyPhoneNumberBridge"
                    )
                    resetCookies(view,context) {
                        // The page is the site's at the base-URL setting. The page path takes the device language code, so "ja" gives
                        // "/ja/member/phone-auth", and the two flags go into the query as "true"
                        // or "false". The load starts only after resetCookies calls back.
                        view.loadUrl((
                                Locale.getDefault().language).let { locale -> //URLを読み込む
                                    "${ApiEndpoint.baseUrl}$locale/member/phone-auth?waugApp=true&isAuthNecessary=$isAuthNecessary&edit=$edit"
                                })
                    }
                }
            )
        }
    )
}
