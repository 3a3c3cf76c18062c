/*
 * Drives the older e-mail sign-up screen against a StandInServer that each test starts fresh and
 * stops after, so members, sessions and the request log do not carry over between tests. Every
 * test goes through signUp, which always types the same password, confirmation and name and varies
 * only the e-mail and whether the all-terms box is ticked. The tests then wait for the screen's
 * toast and check the server's sessions or log and the sign-in token AuthManager saved.
 */
package kr.co.belrato.waug.auth

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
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

/**
 * The older e-mail sign-up: it makes a member on the server and signs them in; without the
 * required terms nothing is sent; an e-mail that is already a member's shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {
    /**
     * Started anew in setUp and stopped in tearDown; its state holds the members, sessions and
     * request log the assertions read.
     */
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun makesTheMemberAndSignsThemIn() {
        val screen = signUp("new@example.test", agree = true)
        val done = context.getString(StringResources.signUpComplete)
        // Both the saved token and the toast are awaited, so the session lookup below has a token
        // to resolve.
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) && ShadowToast.getTextOfLatestToast() == done }
        val member = server.state.sessions[AuthManager.getLoginToken(context)]
        assertEquals("new@example.test", member?.id)
        assertEquals("Kim New", member?.name)
        assertEquals("newPass1234", member?.password)
        assertEquals(done, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutTheRequiredTermsNothingIsSent() {
        signUp("new@example.test", agree = false)
        assertEquals(context.getString(StringResources.agreeRequiredTerms), ShadowToast.getTextOfLatestToast())
        // Checks the request log rather than the members, so the test proves the join request was
        // never sent, not just that it failed.
        assertFalse(server.state.log.any { it.contains("/v1/pages/members/join") })
        assertTrue(AuthManager.isSignedOut(context))
    }

    @Test
    fun aMembersEmailShowsTheServersError() {
        val screen = signUp("member1@example.test", agree = true)
        val error = "member1@example.test is already a member"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == error }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertTrue(AuthManager.isSignedOut(context))
    }

    /** Opens the screen as the sign-in screen's sign-up choice does, fills the form (all terms ticked when [agree]) and taps join. */
    private fun signUp(email: String, agree: Boolean): Activity {
        val intent = OrderSteps.launched(context) { SignUpActivity.launch(context, it) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<EditText>(R.id.editEmails).setText(email)
        screen.findViewById<EditText>(R.id.editPassword).setText("newPass1234")
        screen.findViewById<EditText>(R.id.editPasswordConfirm).setText("newPass1234")
        screen.findViewById<EditText>(R.id.editName).setText("Kim New")
        // checkAll is clicked only when agree is true; otherwise every term stays unticked.
        if (agree) screen.findViewById<View>(R.id.checkAll).performClick()
        screen.findViewById<View>(R.id.btnJoin).performClick()
        // Runs the pending main-looper work so the click's effects, such as the required-terms
        // toast, exist before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }
}
