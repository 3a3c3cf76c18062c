/*
 * Tests the dormant-account screen by marking members dormant in the server's state, typing an
 * e-mail and submitting it through submit, then waiting for the toast the server's answer
 * produces. The server's passwordMails list records each reset mail, so the tests assert on it
 * directly. Closing is checked only after the main looper has been advanced by a second.
 */
package kr.co.belrato.waug.auth.email

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.EditText
import java.time.Duration
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The dormant e-mail account's screen: it has the server mail a password reset; an unknown e-mail shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class EmailDormantActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun mailsAPasswordResetAndCloses() {
        // Marks member1 dormant before submitting, the state in which the e-mail sign-in opens
        // this screen.
        server.state.dormantMembers += "member1"
        val screen = submit("member1@example.test")
        val sent = "A password reset mail was sent to member1@example.test"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == sent }
        assertEquals(sent, ShadowToast.getTextOfLatestToast())
        // the screen closes a second after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one entry, the typed address, shows that the reset was requested once and for
        // that e-mail.
        assertEquals(listOf("member1@example.test"), server.state.passwordMails)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownEmailShowsTheServersError() {
        val screen = submit("nobody@example.test")
        val error = "no member with the e-mail nobody@example.test"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == error }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.passwordMails.isEmpty())
        // After an error the screen stays open so another e-mail can be typed, which the next test
        // relies on.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun anotherEmailCanBeSentAfterAnError() {
        server.state.dormantMembers += "member1"
        val screen = submit("nobody@example.test")
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == "no member with the e-mail nobody@example.test" }
        // Retypes into the same screen instance, so the test checks that the first error left the
        // form usable for a second submit.
        screen.findViewById<EditText>(R.id.email).setText("member1@example.test")
        screen.findViewById<android.view.View>(R.id.submit).performClick()
        Screens.waitFor(screen) { server.state.passwordMails.isNotEmpty() }
        assertEquals(listOf("member1@example.test"), server.state.passwordMails)
    }

    /** Opens the screen as the e-mail sign-in does for a dormant account, types [email] and submits it. */
    private fun submit(email: String): Activity {
        EmailDormantActivity.launch(context)
        // launch only records the intent on the application's shadow; the scenario then starts it
        // as a real screen.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        screen.findViewById<EditText>(R.id.email).setText(email)
        screen.findViewById<android.view.View>(R.id.submit).performClick()
        // Returns without idling the looper; callers wait for the server's answer with
        // Screens.waitFor instead.
        return screen
    }
}
