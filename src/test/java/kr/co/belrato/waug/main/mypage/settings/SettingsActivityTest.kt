package kr.co.belrato.waug.main.mypage.settings

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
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
 * The settings: a currency picked and applied becomes the app's currency, a picked language is also
 * saved to the signed-in member; the caller is told which changed.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private lateinit var server: StandInServer
    private lateinit var currency: String
    private lateinit var language: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        currency = LocaleHelper.getCurrencyCode(context)
        language = LocaleHelper.getLanguageCode(context)
        LocaleHelper.setLanguage(context, "en_US")
        LocaleHelper.setCurrency(context, "USD")
    }

    @After fun tearDown() {
        LocaleHelper.setLanguage(context, language)
        LocaleHelper.setCurrency(context, currency)
        server.stop()
    }

    @Test
    fun appliesThePickedCurrency() {
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)
        assertTrue(Screens.describe(screen).toString(), context.getString(R.string.currencyUsd) in Screens.describe(screen))

        assertTrue(ViewerSteps.tap(context.getString(R.string.currencyUsd)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.currencyKrw)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.apply)))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("result_modify_currency", shadowOf(screen).resultIntent.getStringExtra("RESULT_MODIFY_KEY"))
        assertEquals("KRW", LocaleHelper.getCurrencyCode(context))
    }

    @Test
    fun aPickedLanguageIsSavedToTheMember() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)

        assertTrue(ViewerSteps.tap(context.getString(R.string.languageEnUs)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.languageKoKr)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.apply)))
        Screens.waitFor(screen) { screen.isFinishing }

        assertEquals(server.state.log.toString(), "ko_KR", server.state.members.first { it.id == "member1" }.localeCode)
        assertEquals("result_modify_language", shadowOf(screen).resultIntent.getStringExtra("RESULT_MODIFY_KEY"))
        assertEquals("ko_KR", LocaleHelper.getLanguageCode(context))
    }
}
