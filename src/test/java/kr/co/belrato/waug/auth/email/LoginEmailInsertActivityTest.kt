/*
 * Seeds the server with an account that has an id and password but no e-mail, then opens the
 * insert screen the way the e-mail sign-in's answer would. It fills in the e-mail and name, ticks
 * all terms and submits. The test waits for both the saved token and the success toast, then
 * checks that the session belongs to that same member object and that the typed e-mail has been
 * written into it.
 */
package kr.co.belrato.waug.auth.email

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** An id-and-password account without an e-mail registers one on the server and is signed in. */
@RunWith(RobolectricTestRunner::class)
class LoginEmailInsertActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun registersTheEmailAndSignsTheMemberIn() {
        // Built with a fresh id from nextId and without an e-mail; its id and password match what
        // launch hands the screen below.
        val old = stubs.server.StandInState.Member(server.state.nextId(), "oldmember", "Old Member", "", point = 0.0, password = "oldPass1234")
        server.state.members += old
        // the e-mail sign-in's answer for this account ("insert_mail") opens the screen so
        LoginEmailInsertActivity.launch(context, "oldmember", "oldPass1234")
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        screen.findViewById<EditText>(R.id.editEmail).setText("old.member@example.test")
        screen.findViewById<EditText>(R.id.editName).setText("Old Member")
        screen.findViewById<View>(R.id.checkAll).performClick()
        screen.findViewById<View>(R.id.btnSignUp).performClick()

        val done = context.getString(StringResources.signUpSuccessMessage)
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) && ShadowToast.getTextOfLatestToast() == done }
        // Compares against the very object added above; the e-mail assertion after it reads that
        // object's field, which the server filled in place.
        assertEquals(old, server.state.sessions[AuthManager.getLoginToken(context)])
        assertEquals("old.member@example.test", old.email)
        assertEquals(done, ShadowToast.getTextOfLatestToast())
    }
}
