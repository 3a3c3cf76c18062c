/*
 * Follows the older e-mail sign-in's forgot-password button to the find-password screen, launches
 * the intent that click started and submits member1's e-mail. It then checks the sent toast, the
 * server's passwordMails record and that the screen finishes a second after the answer, with the
 * server started before and stopped after the test.
 */
package kr.co.belrato.waug.auth.email

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.Duration
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The older find-password screen the older e-mail sign-in opens: the server mails the member a password reset, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class FindPasswordActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun mailsAPasswordResetAndCloses() {
        val signIn = Screens.idle(ActivityScenario.launch(OrderSteps.launched(context) { LoginEmailActivity.launch(context, it) }))
        signIn.findViewById<View>(R.id.btnForgotPassword).performClick()
        // nextStartedActivity takes the intent the click recorded, so the check below also proves
        // the button opens this screen.
        val next = shadowOf(signIn).nextStartedActivity
        assertEquals(FindPasswordActivity::class.java.name, next.component?.className)
        val screen = Screens.idle(ActivityScenario.launch(next))
        screen.findViewById<EditText>(R.id.email).setText("member1@example.test")
        screen.findViewById<View>(R.id.submit).performClick()

        val sent = "A password reset mail was sent to member1@example.test"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == sent }
        assertEquals(sent, ShadowToast.getTextOfLatestToast())
        // Checked before time is advanced: the mail is already recorded once the toast has
        // appeared, before the screen closes.
        assertEquals(listOf("member1@example.test"), server.state.passwordMails)
        // the screen closes a second after the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
    }
}
