package kr.co.belrato.waug.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.navercorp.nid.NaverSignInActivity
import java.time.Duration
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.email.LoginEmailActivity
import kr.co.belrato.waug.auth.signUp.SignUpBySNSActivity
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The older sign-in screen: its other ways open the e-mail sign-in, and once that signs the member
 * in, the screen reads the member from the server and closes with the verified result. Their Naver
 * entry runs Naver's sign-in screen (the SDK stand-in's) and sends its token to the server's SNS
 * sign-in: an unknown account goes to SNS sign-up, a known one is signed in and closes the screen OK.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun eMailSignInClosesTheScreenVerified() {
        val screen = otherWay(R.string.auth_sign_in)
        val emailSignIn = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(LoginEmailActivity::class.java.name, emailSignIn.component?.className)
        assertFalse(screen.isFinishing)

        // the e-mail sign-in signs member1 in (LoginEmailActivityTest) and answers OK
        AuthManager.saveToken(context, server.state.signIn("member1"))
        shadowOf(screen).receiveResult(emailSignIn, Activity.RESULT_OK, Intent())
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        assertEquals(SignInActivity.RESULT_VERIFY, shadowOf(screen).resultCode)
        assertTrue(server.state.log.contains("GET /v1/member/info"))
    }

    @Test
    fun naverSignsAnUnknownAccountUpAndAKnownOneIn() {
        // Naver's signed-in account is one the server knows no member for: SNS sign-up opens
        val unknown = signInWithNaver { shadowOf(it).peekNextStartedActivityForResult() != null }
        val next = shadowOf(unknown).nextStartedActivityForResult.intent
        assertEquals(SignUpBySNSActivity::class.java.name, next.component?.className)
        assertEquals("naver-token-1", next.getStringExtra("socialToken"))
        assertTrue(server.state.log.contains("POST /v1/pages/sns/sign-in"))

        // once the account is member1's, it signs member1 in, reads the member and closes signed in
        server.state.socialAccounts["naver:naver-token-1"] = "member1"
        val known = signInWithNaver { it.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(known).resultCode)
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        assertTrue(server.state.log.contains("GET /v1/member/info"))
    }

    /** Opens the screen and picks the entry [label] among its other ways. */
    private fun otherWay(label: Int): Activity {
        val intent = OrderSteps.launched(context) { SignInActivity.start(context, it, SignInActivity.FROM_TYPE_NORMAL) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<View>(R.id.btnSignInOtherThings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, context.getString(label)))
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** Opens the screen, picks Naver among its other ways, hands the screen the answer of the Naver sign-in it starts, and waits until [done]. */
    private fun signInWithNaver(done: (Activity) -> Boolean): Activity {
        val screen = otherWay(R.string.auth_naver)
        val naver = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(NaverSignInActivity::class.java.name, naver.component?.className)
        val naverScreen = Robolectric.buildActivity(NaverSignInActivity::class.java, naver).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(naverScreen.isFinishing)
        shadowOf(screen).receiveResult(naver, shadowOf(naverScreen).resultCode, shadowOf(naverScreen).resultIntent)
        Screens.waitFor(screen, 15_000) { done(screen) }
        assertTrue(server.state.log.toString(), done(screen))
        return screen
    }
}
