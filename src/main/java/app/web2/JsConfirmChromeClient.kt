/*
 * Sends a WebView's JavaScript confirm dialogs to a callback and lets the default WebChromeClient
 * handle alert dialogs.
 */
package app.web2

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class JsConfirmChromeClient(private val onJsConfirm: (String?, JsResult?) -> Unit) :
    WebChromeClient() {

    /**
     * Alert messages pass unchanged to the default handler.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        try {
            val tmp = message
            return super.onJsAlert(view, url, tmp, result)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return super.onJsAlert(view, url, message, result)
    }

    /**
     * Returning true marks the dialog as handled here, so the callback must call confirm or cancel
     * on result, or the page script stays blocked.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        onJsConfirm.invoke(message, result)

        return true
    }

}
