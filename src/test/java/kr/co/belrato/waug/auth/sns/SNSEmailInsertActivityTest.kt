package kr.co.belrato.waug.auth.sns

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

/**
 * Signing up with an SNS account the server knows no e-mail for: the typed e-mail and name make the
 * member, who is then signed in with the same token; an e-mail that is already a member's shows the
 * server's error.
 */
@RunWith(RobolectricTestRunner::class)
class SNSEmailInsertActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun makesTheMemberOfTheAccountAndSignsThemIn() {
        val screen = signUp("naver.user@example.test")
        val done = context.getString(StringResources.signUpSuccess)
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) && ShadowToast.getTextOfLatestToast() == done }
        val member = server.state.sessions[AuthManager.getLoginToken(context)]
        assertEquals("naver.user@example.test", member?.email)
        assertEquals("Lee Naver", member?.name)
        assertEquals(member?.id, server.state.socialAccounts["naver:naver-token-1"])
        assertEquals(done, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMembersEmailShowsTheServersError() {
        val screen = signUp("member1@example.test")
        val error = "member1@example.test is already a member"
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() == error }
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        assertTrue(AuthManager.isSignedOut(context))
    }

    /** Opens the screen as the sign-in screen does for a Naver token with no e-mail, fills it in with all terms ticked and signs up. */
    private fun signUp(email: String): Activity {
        val intent = OrderSteps.launched(context) { SNSEmailInsertActivity.start(context, it, "naver", "naver-token-1", null) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<EditText>(R.id.editEmail).setText(email)
        screen.findViewById<EditText>(R.id.editName).setText("Lee Naver")
        screen.findViewById<View>(R.id.checkTotal).performClick()
        screen.findViewById<View>(R.id.btnSignUp).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }
}
