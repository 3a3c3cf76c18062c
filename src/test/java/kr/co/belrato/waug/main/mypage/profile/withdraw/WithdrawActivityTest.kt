/*
 * Robolectric tests for WithdrawActivity, each with member1 signed in to a fresh StandInServer in
 * setUp. opened() starts the screen through its start helper and waits until the withdraw_request
 * label shows. The first test ticks the agreement and then requests. It checks that the member is
 * gone from the server, the device is signed out and MainActivity was started. The second test
 * requests without ticking and checks that only a toast appears.
 */
package kr.co.belrato.waug.main.mypage.profile.withdraw

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.webView.ViewerSteps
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
 * Deleting the account: with the agreement ticked the member is withdrawn on the server, signed out
 * and sent to the main screen; without it only a notice shows.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Every test runs as member1; the withdraw test deletes that record, and the next test's
        // setUp starts a new server.
        AuthManager.saveToken(context, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private fun opened(): android.app.Activity {
        WithdrawActivity.start(context)
        val screen = ViewerSteps.launched(context)
        val request = context.getString(R.string.withdraw_request)
        // The request label shows the screen is laid out and ready to be tapped.
        val texts = Screens.waitFor(screen) { request in it }
        assertTrue(texts.toString() + server.state.log, request in texts)
        return screen
    }

    @Test
    fun theAgreedMemberIsWithdrawn() {
        val screen = opened()
        // The agreement is ticked first; the request alone only shows a notice.
        assertTrue(ViewerSteps.tap(context.getString(R.string.withdraw_agree)))
        assertTrue(ViewerSteps.tap(context.getString(R.string.withdraw_request)))
        // Withdrawal waits on the server, so finishing is polled.
        Screens.waitFor(screen) { screen.isFinishing }

        assertTrue(screen.isFinishing)
        // member1 missing from the server's member list shows the withdrawal reached the server.
        assertFalse(server.state.log.toString(), server.state.members.any { it.id == "member1" })
        assertTrue(AuthManager.isSignedOut(context))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }

    @Test
    fun withoutTheAgreementNothingIsRequested() {
        val screen = opened()
        // The request is tapped with no agreement tick before it.
        assertTrue(ViewerSteps.tap(context.getString(R.string.withdraw_request)))

        // The refusal is the withdraw_agree_required toast; the screen stays open and the member
        // record stays on the server.
        assertEquals(context.getString(R.string.withdraw_agree_required), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(server.state.members.any { it.id == "member1" })
    }
}
