/*
 * setUp starts the server and stores a session token for member1, so every test begins signed in.
 * Each test goes through reset, which launches the screen via OrderSteps, fills the three fields
 * in order (current, new, confirmation) and presses the reset button. Success is then read from
 * isFinishing and the result code, failure from the dialog text, and the member's stored password
 * on the server tells which of the two happened.
 */
package kr.co.belrato.waug.auth.resetPassword

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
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
import stubs.server.StandInServer

/** Changing the signed-in member's password: the server takes the new one, sent outside the URL; a wrong current password shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(context, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun changesThePassword() {
        val screen = reset("password1")
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The server's member record now holds the new password that reset typed twice.
        assertEquals("newPass1234", server.state.members.first { it.id == "member1" }.password)
    }

    @Test
    fun thePasswordsStayOutOfTheUrl() {
        val screen = reset("password1")
        Screens.waitFor(screen) { screen.isFinishing }
        // queries holds the query strings the server received; neither the current nor the new
        // password may appear in any of them, and the whole list is printed if one does.
        assertTrue(server.state.queries.toString(), server.state.queries.none { "password1" in it || "newPass1234" in it })
    }

    @Test
    fun aWrongCurrentPasswordShowsTheServersError() {
        val screen = reset("not-my-password1")
        val error = "the current password is wrong"
        // The waitFor result is dropped and the dialog is read again, so its texts can be searched
        // directly.
        val dialog = Screens.waitFor(screen) { error in Screens.describeDialog() }.let { Screens.describeDialog() }
        assertTrue(dialog.toString(), error in dialog)
        assertFalse(screen.isFinishing)
        // member1 still has the password the other tests sign in with, so the failed request
        // changed nothing on the server.
        assertEquals("password1", server.state.members.first { it.id == "member1" }.password)
    }

    /** Opens the screen as the profile screen's password change does, types [current] and the new password twice and taps reset. */
    private fun reset(current: String): Activity {
        val intent = OrderSteps.launched(context) { ResetPasswordActivity.launch(context, it) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        AuthSteps.type(screen, current, "newPass1234", "newPass1234")
        AuthSteps.press(screen, context.getString(R.string.reset_password))
        return screen
    }
}
