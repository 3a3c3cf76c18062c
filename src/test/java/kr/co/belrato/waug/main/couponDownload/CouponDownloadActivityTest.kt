/*
 * Exercises claiming a coupon from a link against the test server's coupon list. claim() starts
 * the screen, waits for the answer dialog, confirms it and checks that the screen finishes. Each
 * member test therefore adds only its own check of the coupons afterwards. A member is made by
 * saving a sign-in token first; without one, the screen starts sign-in instead.
 */
package kr.co.belrato.waug.main.couponDownload

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * Claiming a coupon from a link: a member's code is registered and the answer is shown in a dialog
 * whose confirm closes the screen; an unknown code registers nothing; a guest is sent to sign in.
 */
@RunWith(RobolectricTestRunner::class)
class CouponDownloadActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * Shared path for both member cases: the dialog appears for a registered and an unknown code
     * alike, so reaching it says nothing about the outcome.
     */
    private fun claim(code: String): android.app.Activity {
        CouponDownloadActivity.start(context, code)
        val screen = ViewerSteps.launched(context)
        // The dialog shows only after the server replies; if it never shows, the server log
        // becomes the failure message.
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(server.state.log.toString(), ShadowDialog.getLatestDialog()?.isShowing == true)
        // The confirm tap must hit a button, and confirming must finish the screen.
        assertTrue(ViewerSteps.tap(context.getString(R.string.confirm)))
        assertTrue(screen.isFinishing)
        return screen
    }

    @Test
    fun aMembersCodeIsRegistered() {
        // Saving the server's token for member1 makes the app send its requests as that member.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        claim("WELCOME10")
        // Exactly one WELCOME10 coupon must exist for this member; registering it twice would
        // lengthen the list.
        assertEquals(listOf("WELCOME10"), server.state.coupons.filter { it.memberIdx == member.idx && it.code == "WELCOME10" }.map { it.code })
    }

    @Test
    fun anUnknownCodeRegistersNothing() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // A copy of the list, so changes to the live list would show in the comparison.
        val before = server.state.coupons.toList()
        claim("NOSUCHCODE")
        assertEquals(before, server.state.coupons.toList())
    }

    @Test
    fun aGuestIsSentToSignIn() {
        // No token is saved, so the app treats the user as a guest.
        CouponDownloadActivity.start(context, "WELCOME10")
        val screen = ViewerSteps.launched(context)
        // The coupon screen starts sign-in itself, with no dialog first.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AuthMainActivity::class.java.name, next?.component?.className)
    }
}
