/*
 * Publishes the refund rules as a JSON object keyed by language under both the plain and the
 * test_-prefixed remote-config key, so the screen finds them whichever key it reads. It then
 * starts the screen through its own start method and launches the intent recorded on the
 * application. The check expects the en entry rendered as text with its tags removed.
 */
package kr.co.belrato.waug.order.payments

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The train refund rules screen, started as the payment screen's refund-info row starts it, shows the published rules text. */
@RunWith(RobolectricTestRunner::class)
class PaymentRenbevanRefundInfoActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        // Clears the activated values so later tests in the same process do not see these rules.
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun showsThePublishedRefundRules() {
        val rules = """{"ko":"<p>ko rules</p>","en":"<p>Full refund until <b>1 hour</b> before departure</p>","ja":"<p>ja rules</p>"}"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("msg_renbevan_ticket_refund_info" to rules, "test_msg_renbevan_ticket_refund_info" to rules))
        PaymentRenbevanRefundInfoActivity.start(context)
        // start was given the application context, so Robolectric records the started intent on
        // the Application's shadow.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        val texts = Screens.describe(screen)
        // trim allows for whitespace the HTML rendering adds around the paragraph.
        assertTrue(texts.toString(), texts.any { it.trim() == "Full refund until 1 hour before departure" })
    }
}
