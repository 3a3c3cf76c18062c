package kr.co.belrato.waug.order.paymentType

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The card issuer's check during an Adyen payment: the screen loads the redirect page the payment
 * answered and hands the page's return to the app's Adyen scheme back to the payment screen; backing
 * out cancels.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentAdyenRedirectActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val page = "https://checkoutshopper-test.example/threeds2/redirect?MD=order"

    private fun open(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        return Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { PaymentAdyenRedirectActivity.start(host, it, page) }))
    }

    private fun request(url: Uri) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsTheRedirectPageAndHandsItsReturnBack() {
        val screen = open()
        val web = ViewerSteps.webViewOf(screen.window.decorView)!!
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        // the page goes on to another page of the issuer: loaded in place
        val client = shadowOf(web).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, request(Uri.parse("https://checkoutshopper-test.example/threeds2/challenge"))))
        assertFalse(screen.isFinishing)
        // then returns to the app's Adyen scheme: the return goes back to the payment screen
        val back = Uri.parse(context.getString(R.string.adyen_scheme) + "://return?redirectResult=refused")
        assertTrue(client.shouldOverrideUrlLoading(web, request(back)))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(back.toString(), shadowOf(screen).resultIntent.getStringExtra("url"))
    }

    @Test
    fun backingOutOfTheFirstPageCancels() {
        val screen = open()
        (screen as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
