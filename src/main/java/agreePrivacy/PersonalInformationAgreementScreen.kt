/*
 * Shows the personal information agreement web page in a WebView inside a scaffold with a toolbar
 * and a spinner. The WebView is kept in remembered state so the lifecycle observer and the back
 * handler can reach it, and pause and resume events are forwarded to it. A loading flag is shared
 * with AgreementWebViewClient, which sets it as pages start and finish. The system back key steps
 * back through page history, while the toolbar back button calls onFinish directly.
 */
package agreePrivacy

import androidx.compose.foundation.layout.fillMaxSize
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import auth.AuthStringResources
import app.ui.utils.BindLifecycle
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import java.util.Locale

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PersonalInformationAgreementScreen(
    modifier: Modifier = Modifier,
    onFinish: () -> Unit
) {
    // Stays null until the AndroidView update block runs, so the observer and handleBack both
    // check for null before using it.
    val webView: MutableState<WebView?> = remember { mutableStateOf(null) }
    val loading = remember { mutableStateOf(false) }

    val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                webView.value?.onResume()
            }
            Lifecycle.Event.ON_PAUSE -> {
                webView.value?.onPause()
            }
            else -> {
            }
        }
    }

    // Binds the observer so the WebView pauses and resumes with the hosting lifecycle.
    BindLifecycle(observer = lifecycleObserver)

    // Navigate back inside the web page first, close the screen when there is no history
    val handleBack: () -> Unit = {
        val wv = webView.value

        when {
            wv != null -> if (wv.canGoBack()) wv.goBack() else onFinish()
            else -> onFinish()
        }
    }
    BackHandler(onBack = handleBack)

    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(id = AuthStringResources.personal_information_agreement),
                onBack = onFinish
            )
        },
        loading = {
            if (loading.value) {
                // Shown only while the client has marked a page as loading.
                SpinnerLoading()
            }
        },
        content = {
            AndroidView(factory = { ctx ->
                WebView(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.WHITE)
                    clearCache(true)

                    val w = this.settings
                    w.javaScriptEnabled = true
                    w.javaScriptCanOpenWindowsAutomatically = true
                    w.useWideViewPort = true
                    w.loadWithOverviewMode = true
                    w.domStorageEnabled = true
                    w.setSupportZoom(true)
                    // Page content loaded over http is blocked inside an https page.
                    w.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

                    // onFinish becomes the close callback that the client passes to UrlRouter when
                    // handling links.
                    webViewClient = AgreementWebViewClient(loading, ctx, onFinish)

                    // The path uses the device language code, for example "en" for an English
                    // locale, to choose the localized terms page.
                    val url = "https://www.travel.example/${Locale.getDefault().language}/terms/personal-information-agreement?waugApp=true"
                    loadUrl(url)
                }
            }, modifier = modifier.fillMaxSize(), update = { view ->
                webView.value = view
                view.clearCache(true)
            })
        }
    )
}
