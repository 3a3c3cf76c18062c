/*
 * Publishes three remote-config texts, each a JSON object with ko, en and ja entries. It then
 * starts the refund-info screen through its own start and checks that the English header, rules
 * and fee appear. tearDown activates an empty map so the values do not carry into other tests.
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stay's cancellation and refund page, started as the payment screen's refund-info row starts it, shows the published header, rules and fees. */
@RunWith(RobolectricTestRunner::class)
class PaymentAccommodationRefundInfoActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @After fun tearDown() { FirebaseRemoteConfig.getInstance().activate(emptyMap()) }

    /**
     * Only the en entry is the bare text: text("X") gives ko "ko X", en "X", ja "ja X", so finding
     * "X" on screen shows the English entry was chosen.
     */
    private fun text(en: String) = """{"ko":"ko $en","en":"$en","ja":"ja $en"}"""

    @Test
    fun showsThePublishedRefundTexts() {
        val values = mapOf(
            "msg_cancellation_and_refund_of_accommodation_reservations_header" to text("Cancelling a stay"),
            "msg_cancellation_and_refund_of_accommodation_reservations" to text("Free cancellation until 3 days before check-in"),
            "msg_accommodation_cancellation_fee" to text("50% fee from 2 days before check-in"),
        )
        // Each key is activated both plain and with a test_ prefix, so the screen finds its text
        // under either name it reads.
        FirebaseRemoteConfig.getInstance().activate(values + values.mapKeys { "test_" + it.key })
        PaymentAccommodationRefundInfoActivity.start(context)
        // start used the application context, so the intent is taken from the Application's shadow
        // and launched.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        // The texts are read right after idle, without waitFor, so they must already be set when
        // the screen starts.
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("Cancelling a stay", "Free cancellation until 3 days before check-in", "50% fee from 2 days before check-in")))
    }
}
