package naverpayui

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.asFlow
import kotlinx.coroutines.launch
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.viewModels.PaymentTypeViewModel

/**
 * Pays [orderNumber] with Naver Pay: asks the payment API for the provider's page and loads it.
 * The page ends at the app's waug:// address with resultCode success (the payment is done:
 * [onPaymentSuccess], then [onFinish]) or fail (its message is shown, then [onFinish]); a refused
 * request shows the server's message and finishes. Store links go to [onOpenUrl], other app
 * schemes (card and bank apps) to [onOpenIntentUrl].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun NaverPayScreen(
    orderNumber: String,
    usePoint: Double,
    couponCode: String,
    onFinish: () -> Unit,
    onPaymentSuccess: () -> Unit,
    onToast: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
    onOpenIntentUrl: (String) -> Unit,
    viewModel: PaymentTypeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    var link by remember { mutableStateOf<String?>(null) }
    var webView by remember { mutableStateOf<WebView?>(null) }

    LaunchedEffect(orderNumber) {
        launch {
            viewModel.internalErrorResponseLiveData.asFlow().collect { error ->
                onToast(error.message.ifEmpty { context.getString(StringResources.errorDefault) })
                onFinish()
            }
        }
        launch { viewModel.urlLiveData.asFlow().collect { link = it } }
        viewModel.paymentNaverPay(orderNumber, usePoint, couponCode)
    }

    BackHandler {
        if (webView?.canGoBack() == true) webView?.goBack() else onFinish()
    }

    val page = link ?: return
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = {
            WebView(it).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        val url = request?.url ?: return false
                        return handle(url, onFinish, onPaymentSuccess, onToast, onOpenUrl, onOpenIntentUrl)
                    }
                }
                loadUrl(page)
                webView = this
            }
        },
    )
}

/** Whether the page's move to [url] is handled here rather than loaded in the page. */
private fun handle(
    url: Uri,
    onFinish: () -> Unit,
    onPaymentSuccess: () -> Unit,
    onToast: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
    onOpenIntentUrl: (String) -> Unit,
): Boolean {
    val target = url.toString()
    return when {
        target.startsWith("http://") || target.startsWith("https://") -> false
        target.startsWith("market://") -> true.also { onOpenUrl(target) }
        target.startsWith("waug://") -> {
            when (url.getQueryParameter("resultCode")) {
                "success" -> { onPaymentSuccess(); onFinish() }
                "fail" -> url.getQueryParameter("message")?.let { onToast(it); onFinish() }
            }
            true
        }
        else -> runCatching { onOpenIntentUrl(target) }.isSuccess
    }
}
