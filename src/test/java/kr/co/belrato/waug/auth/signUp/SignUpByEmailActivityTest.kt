package kr.co.belrato.waug.auth.signUp

import android.app.Activity
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.AuthSteps
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * E-mail sign-up: the server mails a code to the typed e-mail, the code verifies it, and the form
 * with the terms agreed makes the member, who is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpByEmailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun verifiesTheEmailAndMakesTheMember() {
        val intent = OrderSteps.launched(context) { SignUpByEmailActivity.launch(context, it) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        AuthSteps.type(screen, "new@example.test")
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.authEmailButtonRequestCode)))
        // the code field shows once the server has mailed the code
        Screens.waitFor(screen) { context.getString(R.string.authEmailButtonResendCode) in it && server.state.emailCodes.containsKey("new@example.test") }
        val code = server.state.emailCodes.getValue("new@example.test").code
        AuthSteps.type(screen, code, from = 1)
        assertTrue(Screens.tap(screen.window.decorView, context.getString(R.string.authEmailButtonSend)))
        // once verified, the e-mail and code fields take no more input: the password, its confirmation and the name are left
        Screens.waitFor(screen) { server.state.emailCodes.getValue("new@example.test").verified && inputs(screen) == 3 }
        assertEquals(3, inputs(screen))
        AuthSteps.type(screen, "newPass1234", "newPass1234", "Kim New")
        AuthSteps.tickAllTerms(screen)
        AuthSteps.press(screen, context.getString(R.string.sign_up))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("isSignUp", false))
        val member = server.state.sessions[AuthManager.getLoginToken(context)]
        assertEquals("new@example.test", member?.email)
        assertEquals("Kim New", member?.name)
    }

    private fun inputs(screen: Activity) = Screens.nodes(screen.window.decorView).count { SemanticsActions.SetText in it.config }
}
