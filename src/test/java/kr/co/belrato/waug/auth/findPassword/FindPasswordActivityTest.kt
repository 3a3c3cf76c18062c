/*
 * Tests the newer find-password screen, which is driven through AuthSteps by visible text rather
 * than view ids. send types the e-mail and presses the send button, and the tests then wait on the
 * screen's texts or its toast. A success shows the sent title, records one mail in the server's
 * passwordMails and closes with RESULT_OK when the completion's button is pressed. An error leaves
 * the screen open and records no mail.
 */
package kr.co.belrato.waug.auth.findPassword

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import auth.AuthStringResources
import kr.co.belrato.waug.auth.AuthSteps
import kr.co.belrato.waug.order.OrderSteps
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

/** Finding the password: the server mails the member of the typed e-mail a reset; an unknown e-mail shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class FindPasswordActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun mailsTheMemberAPasswordReset() {
        val screen = send("member1@example.test")
        val sent = context.getString(AuthStringResources.resetEmailSentTitle)
        // waitFor passes the screen's visible texts to the predicate and returns them, so the
        // assertion below can print them if the title never appears.
        val texts = Screens.waitFor(screen) { sent in it }
        assertTrue(texts.toString(), sent in texts)
        assertEquals(listOf("member1@example.test"), server.state.passwordMails)
        // the completion's button closes the screen with the sent result
        AuthSteps.press(screen, context.getString(AuthStringResources.signedOutButtonTitle))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun anUnknownEmailShowsTheServersError() {
        val screen = send("nobody@example.test")
        val error = "no member with the e-mail nobody@example.test"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == error }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.passwordMails.isEmpty())
        // The screen stays open after the error so the e-mail can be corrected and sent again.
        assertFalse(screen.isFinishing)
    }

    /** Opens the screen as the e-mail sign-in's "find password" does, types [email] and sends it. */
    private fun send(email: String): Activity {
        val intent = OrderSteps.launched(context) { FindPasswordActivity.launch(context, it) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        AuthSteps.type(screen, email)
        // The button is found by its localized label, so changing that string resource changes
        // what gets pressed.
        AuthSteps.press(screen, context.getString(AuthStringResources.sendButton))
        return screen
    }
}
