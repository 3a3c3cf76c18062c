package kr.co.belrato.waug.order.payment

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import stubs.server.StandInState

/**
 * The payment screens' WebView as a browser would run the gateway's page (Robolectric's WebView loads
 * nothing): a posted form goes to the gateway (the stand-in server), and the page's `BankPayInfo` call,
 * in the page posted to or loaded as data, is made on the bridge the screen added.
 */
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

    private fun run(page: String) {
        val call = Regex("""BankPayInfo\.(\w+)\(([^)]*)\)""").find(page) ?: return
        val args = Regex("'([^']*)'").findAll(call.groupValues[2]).map { it.groupValues[1] }.toList()
        val bridge = getJavascriptInterface("BankPayInfo")
        bridge.javaClass.declaredMethods.first { it.name == call.groupValues[1] && it.parameterCount == args.size }
            .apply { isAccessible = true }.invoke(bridge, *args.toTypedArray())
    }

    companion object {
        /** member1's first order. */
        fun order(state: StandInState) = state.bookings.first { b -> b.memberIdx == state.members.first { it.id == "member1" }.idx }

        /** Starts [screen] with [extras] and returns its result once the gateway's page has closed it. */
        fun pay(screen: Class<out Activity>, vararg extras: Pair<String, Any?>): Instrumentation.ActivityResult {
            val intent = Intent(ApplicationProvider.getApplicationContext(), screen).putExtras(bundleOf(*extras))
            val scenario = ActivityScenario.launchActivityForResult<Activity>(intent)
            var activity: Activity? = null
            scenario.onActivity { activity = it }
            val end = System.currentTimeMillis() + 5_000
            while (!activity!!.isFinishing && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return scenario.result
        }
    }
}
