package kr.co.belrato.waug.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.email.LoginEmailActivity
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The older sign-in screen: its other ways open the e-mail sign-in, and once that signs the member
 * in, the screen reads the member from the server and closes with the verified result.
 */
@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun eMailSignInClosesTheScreenVerified() {
        val intent = OrderSteps.launched(context) { SignInActivity.start(context, it, SignInActivity.FROM_TYPE_NORMAL) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<View>(R.id.btnSignInOtherThings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, context.getString(R.string.auth_sign_in)))
        shadowOf(Looper.getMainLooper()).idle()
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
}
