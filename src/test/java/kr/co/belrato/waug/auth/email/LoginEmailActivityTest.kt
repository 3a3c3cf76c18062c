/*
 * Exercises the older e-mail sign-in against a fresh StandInServer in each test. signIn types the
 * credentials and taps sign in without idling, and each test then waits for the outcome it
 * expects. Success is judged by the saved token resolving to member1's session on the server.
 * Failure is judged by the server's error toast and by AuthManager still reporting signed out.
 */
package kr.co.belrato.waug.auth.email

import android.app.Activity
import android.content.Context
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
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

/** The older e-mail sign-in: the server's member signs in, a dormant one is sent to the wake-up screen, a wrong password shows the server's error. */
@RunWith(RobolectricTestRunner::class)
class LoginEmailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun signsTheMemberIn() {
        val screen = signIn("member1@example.test", "password1")
        val welcome = context.getString(StringResources.loginSuccessMessage)
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) && ShadowToast.getTextOfLatestToast() == welcome }
        // Resolves the client's saved token among the server's sessions, tying the sign-in to the
        // session the server made.
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        assertEquals(welcome, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDormantMemberIsSentToTheWakeUpScreen() {
        server.state.dormantMembers += "member1"
        val screen = signIn("member1@example.test", "password1")
        var next: android.content.Intent? = null
        // next keeps the first intent found, because nextStartedActivity removes it from the
        // shadow's queue and a later poll would return null.
        Screens.waitFor(screen) { next = next ?: shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(EmailDormantActivity::class.java.name, next?.component?.className)
        // The dormant member is redirected without any token being saved.
        assertTrue(AuthManager.isSignedOut(context))
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        val screen = signIn("member1@example.test", "wrong-password")
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == "wrong id or password" }
        assertEquals("wrong id or password", ShadowToast.getTextOfLatestToast())
        assertTrue(AuthManager.isSignedOut(context))
    }

    @Test
    fun aWrongPasswordClosesTheLoadingIndicator() {
        val screen = signIn("member1@example.test", "wrong-password")
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == "wrong id or password" }
        // Advances a second past the toast so any dismissal of the loading dialog posted to the
        // main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Passes when no dialog was ever shown (null) or when the latest one is no longer showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true)
    }

    /** Opens the screen as the sign-in screen's e-mail choice does, types the e-mail and password and taps sign in. */
    private fun signIn(email: String, password: String): Activity {
        val intent = OrderSteps.launched(context) { LoginEmailActivity.launch(context, it) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<EditText>(R.id.editEmail).setText(email)
        screen.findViewById<EditText>(R.id.editPassword).setText(password)
        screen.findViewById<android.view.View>(R.id.btnLogin).performClick()
        return screen
    }
}
