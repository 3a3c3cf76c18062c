/*
 * Publishes the stay rules in remote config as a ko/en/ja JSON object. It then starts the rules
 * screen through its own start and checks that the English entry appears in its texts. tearDown
 * clears the values by activating an empty map.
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

/** The stay rules page, started as the payment screen's rules row starts it, shows the published rules as plain text. */
@RunWith(RobolectricTestRunner::class)
class PaymentAccommodationRulesActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @After fun tearDown() { FirebaseRemoteConfig.getInstance().activate(emptyMap()) }

    @Test
    fun showsThePublishedRules() {
        // The en entry holds a b tag; finding it verbatim shows the text is set as plain text, not
        // parsed as HTML.
        val rules = """{"ko":"ko rules","en":"Check-in from 15:00; <b>no pets</b>","ja":"ja rules"}"""
        // Set under both the plain and the test_ prefixed key, so either name the screen reads
        // finds it.
        FirebaseRemoteConfig.getInstance().activate(mapOf("msg_accommodation_rules" to rules, "test_msg_accommodation_rules" to rules))
        PaymentAccommodationRulesActivity.start(context)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), texts.contains("Check-in from 15:00; <b>no pets</b>"))
    }
}
