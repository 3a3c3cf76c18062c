/*
 * Runs the settings screen under Robolectric with a fresh server per test and a known starting
 * locale. setUp saves the device's language and currency, then sets en_US and USD; tearDown
 * restores them and clears any push token a test seeded. Each test starts the screen with
 * SettingsActivity.start, takes it from ViewerSteps.launched and taps visible texts. Results are
 * checked in three places: the finishing screen's result intent, the stores read through
 * LocaleHelper, AuthTokenHelper and AppSettingsStore, and the server's state, such as the member's
 * locale and the device's push registration.
 */
package kr.co.belrato.waug.main.mypage.settings

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import app.booking.model.ThemeMode
import app.preference.PreferenceUtil
import app.settings.AppSettingsStore
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.mypage.push.PushSteps
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.AuthTokenHelper
import settings2.LocaleHelper
import stubs.server.StandInServer

/**
 * The settings: a currency picked and applied becomes the app's currency, a picked language is also
 * saved to the signed-in member; the caller is told which changed. The marketing-push switch registers
 * the device's choice with the server, the app-push row opens the app's system settings, and a picked
 * theme becomes the app's night mode.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private lateinit var server: StandInServer
    /**
     * The device's values from before the test, read in setUp before they are overwritten, so that
     * tearDown can put them back.
     */
    private lateinit var currency: String
    private lateinit var language: String
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        currency = LocaleHelper.getCurrencyCode(context)
        language = LocaleHelper.getLanguageCode(context)
        // Fixed values make the shown labels known: the currency row reads the USD label and the
        // language row the en_US one, and the tests tap those labels to open each picker.
        LocaleHelper.setLanguage(context, "en_US")
        LocaleHelper.setCurrency(context, "USD")
    }

    @After fun tearDown() {
        LocaleHelper.setLanguage(context, language)
        LocaleHelper.setCurrency(context, currency)
        // This runs for every test, including those that seeded no token; seedToken starts
        // Firebase afresh in any case.
        PushSteps.forgetToken()
        server.stop()
    }

    @Test
    fun appliesThePickedCurrency() {
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)
        assertTrue(Screens.describe(screen).toString(), context.getString(R.string.currencyUsd) in Screens.describe(screen))

        // The first tap opens the picker on the current currency, the second picks KRW, and apply
        // ends the screen.
        assertTrue(ViewerSteps.tap(context.getString(R.string.currencyUsd)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.currencyKrw)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.apply)))
        // Idling runs apply's work, so finishing, the result and the saved currency are all in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result names which setting changed: currency here, language in the next test.
        assertEquals("result_modify_currency", shadowOf(screen).resultIntent.getStringExtra("RESULT_MODIFY_KEY"))
        assertEquals("KRW", LocaleHelper.getCurrencyCode(context))
    }

    @Test
    fun aPickedLanguageIsSavedToTheMember() {
        // Signing in gives the screen a member to send the picked language to.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)

        assertTrue(ViewerSteps.tap(context.getString(R.string.languageEnUs)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.languageKoKr)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.apply)))
        // The language is also sent to the server, so the test polls until the screen finishes
        // instead of idling the looper once.
        Screens.waitFor(screen) { screen.isFinishing }

        assertEquals(server.state.log.toString(), "ko_KR", server.state.members.first { it.id == "member1" }.localeCode)
        assertEquals("result_modify_language", shadowOf(screen).resultIntent.getStringExtra("RESULT_MODIFY_KEY"))
        assertEquals("ko_KR", LocaleHelper.getLanguageCode(context))
    }

    @Test
    fun theMarketingSwitchRegistersTheDevicesChoice() {
        // seedToken writes a token into Firebase's store and registers it with the server with
        // marketing off, so the switch starts from off.
        PushSteps.seedToken(context, server, "device-token")
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)

        assertTrue(ViewerSteps.tapAfter(screen.window.decorView, context.getString(R.string.marketing_push_title)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.receive_marketing_confirm)))
        // Waits on the local flag, then checks the server's registration for the same token. Both
        // must have turned on.
        Screens.waitFor(screen) { AuthTokenHelper.isAcceptMarketing(context) }
        assertTrue(server.state.log.toString(), server.state.registrations.getValue("device-token").isAcceptedPush)
        assertTrue(AuthTokenHelper.isAcceptMarketing(context))

        // turning it off goes through its own dialog and reverses both
        assertTrue(ViewerSteps.tapAfter(screen.window.decorView, context.getString(R.string.marketing_push_title)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.disable_marketing_dialog_disable)))
        Screens.waitFor(screen) { !AuthTokenHelper.isAcceptMarketing(context) }
        // One assertion covers both sides: it fails if either the server's registration or the
        // local flag is still on.
        assertFalse(server.state.registrations.getValue("device-token").isAcceptedPush || AuthTokenHelper.isAcceptMarketing(context))
    }

    @Test
    fun theAppPushRowOpensTheAppsSystemSettings() {
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)
        assertTrue(ViewerSteps.tapAfter(screen.window.decorView, context.getString(R.string.app_push_title)))
        val started = shadowOf(screen).nextStartedActivity
        // The row opens the system's app-details page, whose data is this app's package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:${context.packageName}", started.dataString)
    }

    // Light, as the device shows now: a dark pick would also recreate the open screens, which
    // Robolectric fails to do here.
    @Test
    fun aPickedThemeBecomesTheAppsNightMode() {
        SettingsActivity.start(context)
        val screen = ViewerSteps.launched(context)
        // The finally resets the night mode, which AppCompatDelegate holds statically for the
        // whole process, so later tests don't start in light mode.
        try {
            assertTrue(ViewerSteps.tap(context.getString(R.string.theme_mode_light)))
            // Tapping the light option applies MODE_NIGHT_NO at once and saves ThemeMode.LIGHT
            // where AppSettingsStore reads it.
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
            assertEquals(ThemeMode.LIGHT, AppSettingsStore(PreferenceUtil(context)).getThemeMode())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
