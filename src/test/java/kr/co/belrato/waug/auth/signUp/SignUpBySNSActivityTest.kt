package kr.co.belrato.waug.auth.signUp

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.LoginProvider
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
 * Completing a sign-up after an SNS sign-in the server knew no member for: the e-mail and name the
 * provider gave, with the terms agreed, make the member of that account, who is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpBySNSActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun makesTheMemberOfTheAccount() {
        // the sign-in choice screen's answer to a Kakao token the server knows no member for
        val intent = OrderSteps.launched(context) {
            SignUpBySNSActivity.start(context, it, LoginProvider.KAKAO, "kakao-token-2", "kakao.user@example.test", "Park Kakao")
        }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        assertTrue(Screens.describe(screen).toString(), "kakao.user@example.test" in Screens.describe(screen))
        AuthSteps.tickAllTerms(screen)
        AuthSteps.press(screen, context.getString(R.string.sign_up))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val member = server.state.sessions[AuthManager.getLoginToken(context)]
        assertEquals("kakao.user@example.test", member?.email)
        assertEquals("Park Kakao", member?.name)
        assertEquals(member?.id, server.state.socialAccounts["kakao:kakao-token-2"])
    }
}
