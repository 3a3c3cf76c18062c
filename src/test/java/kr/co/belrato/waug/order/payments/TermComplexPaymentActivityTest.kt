/*
 * Starts TermComplexPaymentActivity through its start method, launches the recorded intent and
 * compares the WebView's last loaded URL with one built from the default locale's language code.
 * For example, "en" puts /en/ in the path, and the clientApp=true query is expected as well.
 */
package kr.co.belrato.waug.order.payments

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.util.Locale
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The complex-payment terms page, opened from the payment screen's terms row, loads the terms page in the device's language. */
@RunWith(RobolectricTestRunner::class)
class TermComplexPaymentActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun loadsTheTermsPageInTheDevicesLanguage() {
        TermComplexPaymentActivity.start(context)
        // getApplicationContext returns the Application here, which is where the started intent is
        // recorded.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        val web = ViewerSteps.webViewOf(screen.window.decorView)!!
        // The expected URL is built from the same default locale, so the test holds under whatever
        // locale the runner uses.
        assertEquals("https://m.travel.example/${Locale.getDefault().language}/terms/complex-payment?clientApp=true", shadowOf(web).lastLoadedUrl)
    }
}
