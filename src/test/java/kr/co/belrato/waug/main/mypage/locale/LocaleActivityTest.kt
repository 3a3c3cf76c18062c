/*
 * Robolectric tests for three locale screens, LocaleActivity, LocaleCurrencyActivity and
 * LocaleLanguageActivity, each started directly by intent. setUp starts a StandInServer, saves the
 * device's language, currency and default Locale, then forces en_US and USD. tearDown puts all
 * four back and stops the server, so every test starts from the same state and leaves none behind.
 * pickAndClose launches a screen, clicks radio buttons found by tag and finishes it. The tests
 * then read the result code, the codes stored through LocaleHelper, and the server's member
 * records and request log.
 */
package kr.co.belrato.waug.main.mypage.locale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.util.Locale
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.LocaleHelper
import stubs.server.StandInServer

/**
 * The pre-rewrite Java language and currency screens. Nothing in the app launches them, so each is
 * started by its intent; a pick is applied when the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class LocaleActivityTest {
    private lateinit var server: StandInServer
    /**
     * Values read before the test changes them, and put back in tearDown so later tests see the
     * device's own language, currency and default Locale.
     */
    private lateinit var language: String
    private lateinit var currency: String
    private lateinit var locale: Locale
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        language = LocaleHelper.getLanguageCode(context)
        currency = LocaleHelper.getCurrencyCode(context)
        locale = Locale.getDefault()
        // A known start: a pick of ja_JP or KRW is then a real change from en_US and USD, and the
        // cancel test can check that en_US is left as it was.
        LocaleHelper.setLanguage(context, "en_US")
        LocaleHelper.setCurrency(context, "USD")
    }

    @After fun tearDown() {
        LocaleHelper.setLanguage(context, language)
        LocaleHelper.setCurrency(context, currency)
        // Restored as well as the stored codes, since a language pick can change the process-wide
        // default Locale, which outlives the test.
        Locale.setDefault(locale)
        server.stop()
    }

    /** Opens [screen], checks the choices [picks] (codes) and closes it. */
    private fun pickAndClose(screen: Class<out Activity>, vararg picks: String): Activity {
        // Screens.idle hands back the launched activity. Each pick string must equal the tag of a
        // radio button in the layout, or findViewWithTag returns null and the click fails.
        val activity = Screens.idle(ActivityScenario.launch(Intent(context, screen)))
        for (code in picks) activity.window.decorView.findViewWithTag<RadioButton>(code).performClick()
        // The asserts that follow read what the screen did on finishing, so every pick is clicked
        // before this call.
        activity.finish()
        return activity
    }

    @Test
    fun aMembersLanguageAndCurrencyAreStoredAndSentToTheServer() {
        // Signing member1 in gives the screen a saved token, and the server-side check below looks
        // up that same member's localeCode.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // One call picks both a language and a currency on the combined screen: ja_JP, then JPY.
        val screen = pickAndClose(LocaleActivity::class.java, "ja_JP", "JPY")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("ja_JP", LocaleHelper.getLanguageCode(context))
        assertEquals("JPY", LocaleHelper.getCurrencyCode(context))
        // The server update may land after finish returns, so the test polls until member1's
        // localeCode is ja_JP; the request log is the failure message.
        Screens.waitFor(screen) { server.state.members.first { it.id == "member1" }.localeCode == "ja_JP" }
        assertEquals(server.state.log.toString(), "ja_JP", server.state.members.first { it.id == "member1" }.localeCode)
    }

    @Test
    fun aCurrencyPickIsStoredOnTheDevice() {
        val screen = pickAndClose(LocaleCurrencyActivity::class.java, "KRW")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("KRW", LocaleHelper.getCurrencyCode(context))
        // This runs without a sign-in, and no request may start with POST /legacy/, so a currency
        // pick stays on the device.
        assertTrue(server.state.log.toString(), server.state.log.none { it.startsWith("POST /legacy/") })
    }

    @Test
    fun aLanguagePickIsStoredAndSent() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val screen = pickAndClose(LocaleLanguageActivity::class.java, "ko_KR")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("ko_KR", LocaleHelper.getLanguageCode(context))
        Screens.waitFor(screen) { server.state.members.first { it.id == "member1" }.localeCode == "ko_KR" }
        assertEquals(server.state.log.toString(), "ko_KR", server.state.members.first { it.id == "member1" }.localeCode)
    }

    /** Closing without another pick changes nothing and reports a cancel. */
    @Test
    fun closingWithoutAPickIsACancel() {
        // No picks at all: the screen is finished right after launch.
        val screen = pickAndClose(LocaleActivity::class.java)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        // en_US is the value forced in setUp, so an unchanged code shows nothing was applied.
        assertEquals("en_US", LocaleHelper.getLanguageCode(context))
        assertTrue(server.state.log.toString(), server.state.log.none { it.startsWith("POST /legacy/") })
    }
}
