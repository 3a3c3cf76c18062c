/*
 * Checks that the payment terms screen loads exactly the address passed to its start(), read
 * through the WebView shadow's last loaded URL. It also checks that a launch with no address
 * closes the screen. The check is on the address handed to the WebView, not on the page contents.
 */
package kr.co.belrato.waug.payment.paymentTerms

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment terms page loads the terms address the payment screen gives it; with none it closes. */
@RunWith(RobolectricTestRunner::class)
class PaymentTermsActivityTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun loadsTheGivenTermsPage() {
        val url = "https://www.booking.example/en/terms"
        PaymentTermsActivity.start(app, url)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        // webViewOf may return null before the view tree holds a WebView, hence the ?.let. The
        // wait polls until the last loaded URL equals the given one.
        Screens.waitFor(screen) { ViewerSteps.webViewOf(screen.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == url }
        // The !! is safe here only because the wait above has already seen the WebView.
        assertEquals(url, shadowOf(ViewerSteps.webViewOf(screen.window.decorView)!!).lastLoadedUrl)
    }

    @Test
    fun withoutAnAddressItCloses() {
        // No address extra is set, so the screen takes its no-address path.
        val scenario = ActivityScenario.launch<PaymentTermsActivity>(Intent(app, PaymentTermsActivity::class.java))
        // The main looper is idled so the finish completes before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.DESTROYED, scenario.state)
    }
}
