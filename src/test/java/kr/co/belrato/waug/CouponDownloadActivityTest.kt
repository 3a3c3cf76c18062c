/*
 * Drives CouponDownloadActivity against a StandInServer with member1 signed in. Each test starts
 * the screen with a code, waits for its AlertDialog and reads its title, then checks what the
 * server stored. The claim helper also confirms the alert and requires the screen to finish. The
 * recreation test instead rebuilds the screen after the alert appears and counts coupon POSTs in
 * the server log, so a claim sent again by the new instance fails it.
 */
package kr.co.belrato.waug

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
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
 * The older coupon claim (from push links): the member's code is registered and the server's answer
 * shows in an alert whose confirm closes the screen; a code the server refuses shows the failure.
 */
@RunWith(RobolectricTestRunner::class)
class CouponDownloadActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // The token is saved before any test starts the screen, so every claim is sent as member1.
        AuthManager.saveToken(context, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    /** The alert the screen shows for [code], its title read, then confirmed. */
    private fun claim(code: String): String {
        CouponDownloadActivity.start(context, code)
        val screen = ViewerSteps.launched(context)
        // The alert is waited for because the server's answer arrives after launch.
        Screens.waitFor(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is read through appcompat's alertTitle view; it holds either the server's
        // message or the failure string.
        val title = alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        return title
    }

    @Test
    fun theMembersCodeIsRegistered() {
        val member = server.state.members.first { it.id == "member1" }
        val title = claim("SAVE5")
        // The coupon must be stored under member1's idx together with the code; the server log is
        // the failure message.
        assertTrue(server.state.log.toString(), server.state.coupons.any { it.memberIdx == member.idx && it.code == "SAVE5" })
        assertEquals("1 coupon(s) registered", title)
    }

    @Test
    fun aRefusedCodeShowsTheFailure() {
        // NOSUCHCODE is refused, so the alert's title must be the goods_coupon_failed string.
        assertEquals(context.getString(R.string.goods_coupon_failed), claim("NOSUCHCODE"))
    }

    @Test
    fun aRecreatedScreenKeepsTheAnswerAndClaimsOnce() {
        CouponDownloadActivity.start(context, "SAVE5")
        // start only queues the intent on the application; nextStartedActivity hands it to
        // ActivityScenario, which can later recreate the screen.
        val scenario = ActivityScenario.launch<Activity>(shadowOf(context as Application).nextStartedActivity)
        Screens.waitFor(Screens.idle(scenario)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        scenario.recreate()
        // (time for a second claim's answer, were one sent)
        Screens.waitFor(Screens.idle(scenario), 1_000) { false }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("1 coupon(s) registered", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Exactly one request line starting with "POST /v1/co" may appear, even after recreation.
        assertEquals(server.state.log.toString(), 1, server.state.log.count { it.startsWith("POST /v1/co") })
        scenario.close()
    }
}
