package app.web3

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * Confirm dialogs go to onJsConfirm, which must settle the JsResult.
 */
class WebDialogClient(val onJsConfirm: (message: String?, JsResult) -> Unit) : WebChromeClient() {

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

        try {
            // Re-decode the UTF-8 bytes of the message as EUC-KR before showing the default alert
            return super.onJsAlert(view, url, String(message.toByteArray(StandardCharsets.UTF_8), Charset.forName("euc-kr")), result)

        }
        catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        onJsConfirm.invoke(message, result)
        // Returning true means the app shows the dialog; the page stays blocked until
        // result.confirm() or result.cancel() is called.
        return true
    }

}
