package kr.co.belrato.waug.ota.weldaLor.pass.ticketDetail

import android.content.Intent
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/** A pass's options (travel days, class) and its purchase, as the pass offers open it: signed out it asks for a sign-in, signed in without a verified phone for the phone, with one it books the pass. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class WeldaLorPassTicketDetailActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun showsThePricesOfTheChosenOptionsAndAsksASignedOutPersonToSignInToBuy() {
        val pass = RailSteps.openSwissPass()
        val texts = RailSteps.waitFor(pass) { t -> t.any { "183.15" in it } }
        assertTrue(texts.toString(), "Switzerland Pass" in texts && listOf("3 days", "4 days", "8 days").all { it in texts })

        // eight travel days, second class: 422.40 USD
        RailSteps.tap(pass, "8 days")
        val eight = RailSteps.waitFor(pass) { "422.40 USD" in it }
        assertTrue(eight.toString(), "422.40 USD" in eight && "183.15 USD" !in eight)

        RailSteps.tap(pass, pass.getString(R.string.pass_next_button_label))
        assertEquals(AuthMainActivity::class.java.name, shadowOf(pass).nextStartedActivity?.component?.className)
    }

    @Test
    fun aSignedInMemberWithoutAVerifiedPhoneIsAskedToVerifyItBeforeBooking() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member2")) // a new member: no phone verified
        val pass = RailSteps.openSwissPass()
        RailSteps.waitFor(pass) { t -> t.any { "183.15" in it } }
        RailSteps.tap(pass, pass.getString(R.string.pass_next_button_label))
        // the host keeps one list of started-for-result screens, so this screen's own start may come first
        var started: String? = null
        RailSteps.waitFor(pass) {
            generateSequence { shadowOf(pass).nextStartedActivityForResult?.intent?.component?.className }
                .firstOrNull { it == VerifyPhoneNumberActivity::class.java.name }?.let { started = it } != null
        }
        assertEquals(VerifyPhoneNumberActivity::class.java.name, started)
        assertTrue(server.state.log.toString(), "GET /v1/member" in server.state.log)
    }

    @Test
    fun whenTheMemberCannotBeLookedUpTheLoadingCloses() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member1"))
        val pass = RailSteps.openSwissPass()
        RailSteps.waitFor(pass) { t -> t.any { "183.15" in it } }
        server.state.sessions.clear() // the session ends while the pass is shown: the member lookup answers 401
        server.state.log.clear()
        RailSteps.tap(pass, pass.getString(R.string.pass_next_button_label))
        RailSteps.waitFor(pass) { "GET /v1/member" in server.state.log && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertTrue(server.state.log.toString(), "GET /v1/member" in server.state.log)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aMemberWithAVerifiedPhoneBooksTheChosenPassAndGoesOnToItsTravellers() {
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member1"))
        val pass = RailSteps.openSwissPass()
        RailSteps.tap(pass, "8 days")
        RailSteps.tap(pass, pass.getString(R.string.pass_next_button_label))
        var next: Intent? = null
        RailSteps.waitFor(pass) { shadowOf(pass).nextStartedActivity?.also { next = it } != null }
        assertEquals(RenleVelActivity::class.java.name, next?.component?.className)
        // the member's pass, booked for the one adult from the chosen date and left to be paid
        val booked = RailBookingRoutes(server.state).passes.single { it.number == next!!.getStringExtra("orderNum") }
        assertEquals(listOf("Switzerland Pass", "STANDARD", 8, 1, false), listOf(booked.label, booked.travelClass, booked.days, booked.adults, booked.paid))
        assertEquals(LocalDate.now().plusDays(7), booked.start)
    }
}
