/*
 * Shows a terms page in a WebView inside a scaffold with a toolbar, and a spinner in the bottom
 * bar while a page loads. AndroidView builds the WebView, and the update block stores it in
 * remembered state so lifecycle events and back presses can reach it. The state stays null until
 * that first update. The loading flag is shared with TermsWebViewClient, which sets it when a page
 * starts and when it finishes.
 */
package peltatra

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import app.ui.collapse.AppLayoutScaffold
import app.ui.utils.BindLifecycle
import auth.AuthStringResources
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import java.util.Locale

@Composable
fun PeltaTraScreen(modifier: Modifier = Modifier, onFinish: () -> Unit) {
  val webView = remember { mutableStateOf<WebView?>(null) }
  val loading = remember { mutableStateOf(false) }
  BindLifecycle { _, lifecycleEvents ->
    when (lifecycleEvents) {
      // Forwards host resume and pause to the WebView; while the state is still null these events
      // are dropped.
      Lifecycle.Event.ON_RESUME -> webView.value?.onResume()
      Lifecycle.Event.ON_PAUSE -> webView.value?.onPause()
      else -> Unit
    }
  }
  // Navigate back inside the web view before leaving the screen.
  BackHandler {
    val targetWebView = webView.value
    // With no WebView yet, or no earlier page in its history, back closes the screen instead.
    if (targetWebView != null) {
      if (targetWebView.canGoBack()) {
        targetWebView.goBack()
      } else {
        onFinish.invoke()
      }
    } else {
      onFinish.invoke()
    }
  }
  AppLayoutScaffold(modifier = modifier, topBar = {
    ToolbarView(title = stringResource(AuthStringResources.peltaTraTitle), onBack = onFinish)
  }, bottomBar = {
    if (loading.value) {
      SpinnerLoading()
    }
  }) {
    val newModifier = modifier.fillMaxSize()
    AndroidView({ context ->
      val newWebView = WebView(context)
      newWebView.layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      )
      newWebView.setBackgroundColor(Color.WHITE)

      newWebView.clearCache(true)
      newWebView.settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        useWideViewPort = true
        loadWithOverviewMode = true
        domStorageEnabled = true
        setSupportZoom(true)
        mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
      }

      newWebView.webViewClient = TermsWebViewClient(loading, context, onFinish)
      // The path starts with the default locale's language code, so a device set to English
      // requests /en/terms/adult.
      val uri =
          "https://m.company.example/" + Locale.getDefault().language + "/terms/adult?companyApp=true"
      newWebView.loadUrl(uri)

      newWebView
    }, newModifier, {
      // Update runs after the factory and again on recomposition, so the state is filled here and
      // the cache is cleared on each run.
      webView.value = it
      it.clearCache(true)
    })
  }
}
