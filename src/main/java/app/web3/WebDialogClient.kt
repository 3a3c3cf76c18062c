/*
 * Customises JavaScript dialogs in a WebView: alerts keep the default handling, while confirm
 * dialogs go to the supplied callback.
 */
package app.web3

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class WebDialogClient(val onJsConfirm: (message: String?, JsResult) -> Unit) : WebChromeClient() {

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

        try {
            // Show the default alert with the message as given
            return super.onJsAlert(view, url, message, result)

        }
        catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        // Returning true tells the WebView that the app handles the dialog, so the callback must
        // later call confirm or cancel on result.
        onJsConfirm.invoke(message, result)
        return true
    }

}
