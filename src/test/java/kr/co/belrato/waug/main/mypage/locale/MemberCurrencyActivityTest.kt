/*
 * Robolectric tests for MemberCurrencyActivity that drive its radio buttons and save button by
 * view id. setUp stores the device's currency and sets USD, and tearDown restores it. opened()
 * launches the screen and first checks that radio_usd is checked, so each test starts from a known
 * selection before it saves.
 */
package kr.co.belrato.waug.main.mypage.locale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.LocaleHelper

/**
 * The older currency screen (nothing launches it; started by its intent): the stored currency is
 * checked, a different one picked and saved becomes the app's currency with an OK result; saving
 * the same one changes nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MemberCurrencyActivityTest {
    private lateinit var currency: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        currency = LocaleHelper.getCurrencyCode(context)
        LocaleHelper.setCurrency(context, "USD")
    }

    @After fun tearDown() { LocaleHelper.setCurrency(context, currency) }

    private fun opened(): Activity {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, MemberCurrencyActivity::class.java)))
        // Fails early with a dump of the screen if the stored USD is not the preselected button,
        // since both tests rely on that start.
        assertTrue(Screens.describe(screen).toString(), screen.findViewById<RadioButton>(R.id.radio_usd).isChecked)
        return screen
    }

    @Test
    fun savesThePickedCurrency() {
        val screen = opened()
        // Switching from USD to KRW makes the save a real change.
        screen.findViewById<RadioButton>(R.id.radio_krw).performClick()
        screen.findViewById<android.view.View>(R.id.btnSave).performClick()

        // Saving finishes the screen in both cases; only the result code and the stored value
        // differ.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("KRW", LocaleHelper.getCurrencyCode(context))
    }

    @Test
    fun savingTheSameCurrencyChangesNothing() {
        val screen = opened()
        screen.findViewById<android.view.View>(R.id.btnSave).performClick()

        assertTrue(screen.isFinishing)
        // With the selection still USD, the save reports RESULT_CANCELED and the stored code stays
        // USD.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals("USD", LocaleHelper.getCurrencyCode(context))
    }
}
