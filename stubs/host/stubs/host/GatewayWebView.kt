// Stands in for the browser engine behind WebView (Robolectric's WebView loads nothing) as far as the
// older payment gateways' pages need it: a posted form goes to the gateway (the stand-in server, which
// answers unpaid unless a test marked the payment paid), and the page's `BankPayInfo` call, in the page
// posted to or loaded as data, is made on the bridge the screen added. Nothing is drawn.
package stubs.host

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class GatewayWebView : ShadowWebView() {
    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        Thread {
            val c = URL(url).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(postData) }
            val page = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
            Handler(Looper.getMainLooper()).post { run(page) }
        }.start()
    }

    @Implementation
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        super.loadData(data, mimeType, encoding)
        run(data)
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        run(data)
    }

    private fun run(page: String) {
        val call = Regex("""BankPayInfo\.(\w+)\(([^)]*)\)""").find(page) ?: return
        val args = Regex("'([^']*)'").findAll(call.groupValues[2]).map { it.groupValues[1] }.toList()
        val bridge = getJavascriptInterface("BankPayInfo") ?: return
        bridge.javaClass.declaredMethods.first { it.name == call.groupValues[1] && it.parameterCount == args.size }
            .apply { isAccessible = true }.invoke(bridge, *args.toTypedArray())
    }
}
