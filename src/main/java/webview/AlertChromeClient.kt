package webview

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Shows a page's alert() and confirm() dialogs through [onShowMessage] instead of the WebView's
 * own dialog. The page waits until [onShowMessage] settles the JsResult with confirm() or
 * cancel().
 */
class AlertChromeClient(
    private val onShowMessage: (message: String?, result: JsResult) -> Unit
) : WebChromeClient() {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        onShowMessage(message, result)
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        onShowMessage(message, result)
        return true
    }
}
