package kr.co.belrato.waug.ota.weldaLor.ptp.selectedTicketInfo

import android.app.Activity
import app.booking.model.TripType
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/** The review of the chosen one-way fare, as the seat class screen opens it, and its booking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPSelectedTicketInfoActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    /** Paris-Milan for one adult: the first train, its first-class flexible fare (126.50 USD x 1.6). */
    private fun openReview(): Activity {
        val trains = RailSteps.tapFirstParisMilanTrain(TripType.OneWay)
        val seats = RailSteps.launch(shadowOf(trains).nextStartedActivity)
        val fares = RailSteps.waitFor(seats) { t -> t.any { "202.4" in it } }
        RailSteps.tap(seats, fares.first { "202.4" in it })
        shadowOf(seats).nextStartedActivity // the fare's ticket information, opened by the same tap
        RailSteps.tap(seats, seats.getString(resources.StringResources.stringIdLowerG4))
        return RailSteps.launch(shadowOf(seats).nextStartedActivity)
    }

    @Test
    fun showsTheChosenFareAndTotalAndAsksASignedOutPersonToSignIn() {
        val review = openReview()
        val texts = RailSteps.waitFor(review) { t -> t.any { "202.4" in it } }
        // the fare's price on the train's card and as the total
        assertEquals(texts.toString() + server.state.log, 2, texts.count { "202.4" in it })
        assertTrue(server.state.log.toString(), server.state.log.any { it.endsWith("-D0-FIRST-FLEXIBLE/summary") })

        RailSteps.tap(review, review.getString(R.string.reserve))
        assertEquals(AuthMainActivity::class.java.name, shadowOf(review).nextStartedActivity?.component?.className)
    }

    @Test
    fun aMemberWithAVerifiedPhoneBooksTheFareAndGoesOnToTheOrderForms() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member1"))
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val review = openReview()
        RailSteps.waitFor(review) { t -> t.any { "202.4" in it } }
        RailSteps.tap(review, review.getString(R.string.reserve))
        var next: android.content.Intent? = null
        RailSteps.waitFor(review) { next = next ?: shadowOf(review).nextStartedActivity; next != null }
        assertEquals(server.state.log.toString(), RenleVelActivity::class.java.name, next?.component?.className)
        // the booking the server made: the chosen train, one traveller, to be paid
        val trip = RailBookingRoutes(server.state).trips.single { it.number == next!!.getStringExtra("orderNum") }
        assertEquals(listOf("Paris Gare de Lyon", "Milano Centrale", "member1"), listOf(trip.from, trip.to, trip.travellers.single()))
        assertTrue(!trip.paid)
    }

    @Test
    fun aMemberWithoutAVerifiedPhoneIsAskedToVerifyItAndNothingIsBooked() {
        AuthManager.saveToken(RailSteps.app, server.state.signIn("member2")) // a new member: no phone verified
        val review = openReview()
        RailSteps.waitFor(review) { t -> t.any { "202.4" in it } }
        RailSteps.tap(review, review.getString(R.string.reserve))
        // the host keeps one list of started-for-result screens, so an earlier screen's start may come first
        var started: String? = null
        RailSteps.waitFor(review) {
            generateSequence { shadowOf(review).nextStartedActivityForResult?.intent?.component?.className }
                .firstOrNull { it == VerifyPhoneNumberActivity::class.java.name }?.let { started = it } != null
        }
        assertEquals(VerifyPhoneNumberActivity::class.java.name, started)
        assertTrue(server.state.log.toString(), "GET /v1/member" in server.state.log && "POST /v1/rail-europe/booking" !in server.state.log)
    }
}
