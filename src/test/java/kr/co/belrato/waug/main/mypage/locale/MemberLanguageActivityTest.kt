/*
 * Robolectric tests for MemberLanguageActivity against a StandInServer, run once for a signed-in
 * member and once for a guest. setUp records the stored language and the default Locale, then sets
 * en_US; tearDown restores both and stops the server. Both tests share pickKoreanAndSave, which
 * checks that English starts checked, picks Korean, saves, waits for the screen to finish and
 * asserts the result, the stored code and the default Locale. Each test then checks only what the
 * server saw.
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
import kr.co.belrato.waug.R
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
 * The older language screen (nothing launches it; started by its intent): a member's pick is saved
 * to the member and the language the server answers becomes the app's; a guest's is applied at once.
 */
@RunWith(RobolectricTestRunner::class)
class MemberLanguageActivityTest {
    private lateinit var server: StandInServer
    private lateinit var language: String
    private lateinit var locale: Locale
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        language = LocaleHelper.getLanguageCode(context)
        // Saved because a saved pick changes the process-wide default to Locale.KOREA, which would
        // otherwise carry into later tests.
        locale = Locale.getDefault()
        LocaleHelper.setLanguage(context, "en_US")
    }

    @After fun tearDown() {
        LocaleHelper.setLanguage(context, language)
        Locale.setDefault(locale)
        server.stop()
    }

    private fun pickKoreanAndSave(): Activity {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, MemberLanguageActivity::class.java)))
        assertTrue(Screens.describe(screen).toString(), screen.findViewById<RadioButton>(R.id.radio_english).isChecked)
        screen.findViewById<RadioButton>(R.id.radio_korean).performClick()
        screen.findViewById<android.view.View>(R.id.btnSave).performClick()
        // For a member, the save may wait on the server, so finishing is polled rather than
        // checked at once.
        Screens.waitFor(screen) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("ko_KR", LocaleHelper.getLanguageCode(context))
        // The pick must reach Locale.getDefault as well as the stored code.
        assertEquals(Locale.KOREA, Locale.getDefault())
        return screen
    }

    @Test
    fun aMembersPickIsSavedToTheMember() {
        // With member1's token saved, the save goes through the server before the screen finishes.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        pickKoreanAndSave()
        // Read from the server's member record, with the request log as the failure message.
        assertEquals(server.state.log.toString(), "ko_KR", server.state.members.first { it.id == "member1" }.localeCode)
    }

    @Test
    fun aGuestsPickIsAppliedWithoutTheServer() {
        pickKoreanAndSave()
        // No token was saved, so the log must hold no PUT /v1/member entry.
        assertTrue(server.state.log.toString(), "PUT /v1/member" !in server.state.log)
    }
}
