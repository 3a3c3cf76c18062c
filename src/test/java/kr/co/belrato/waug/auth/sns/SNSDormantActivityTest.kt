/*
 * Each test seeds the server: a provider:token key maps to member1, and member1 is added to the
 * dormant set. The screen is launched through OrderSteps with the provider name and token, and the
 * matching provider button is clicked. The test then polls until AuthManager holds a token, and
 * checks the server's session and dormant set.
 */
package kr.co.belrato.waug.auth.sns

import android.content.Context
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The dormant SNS account's screen: signing in again with the provider's token wakes the account and signs the member in. */
@RunWith(RobolectricTestRunner::class)
class SNSDormantActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun signingInAgainWakesTheAccount() {
        // member1's Kakao account, dormant; the Kakao SDK has handed the app the token "kakao-token-1"
        server.state.socialAccounts["kakao:kakao-token-1"] = "member1"
        server.state.dormantMembers += "member1"
        val intent = OrderSteps.launched(context) { SNSDormantActivity.start(context, it, "kakao", "kakao-token-1", null) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        // The provider name passed to start decides which button is shown: with this one,
        // R.id.kakaoButton is visible and R.id.naverButton is gone.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.kakaoButton).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.naverButton).visibility)
        screen.findViewById<View>(R.id.kakaoButton).performClick()

        val welcome = context.getString(StringResources.snsDormantLogin)
        // Both conditions are awaited together, since being signed in does not by itself mean the
        // welcome toast has shown.
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) && ShadowToast.getTextOfLatestToast() == welcome }
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
        // Signing in again removes member1 from the server's dormant set.
        assertFalse(server.state.dormantMembers.contains("member1"))
        assertEquals(welcome, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGoogleButtonSignsInAgain() {
        server.state.socialAccounts["google:google-token-1"] = "member1"
        server.state.dormantMembers += "member1"
        val intent = OrderSteps.launched(context) { SNSDormantActivity.start(context, it, "google", "google-token-1", null) }
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<View>(R.id.googleButton).performClick()
        Screens.waitFor(screen) { !AuthManager.isSignedOut(context) }
        assertEquals("member1", server.state.sessions[AuthManager.getLoginToken(context)]?.id)
    }
}
