/*
 * Robolectric tests of a room's rate screen and its booking button, each run against a fresh
 * StandInServer. opened() starts AccommodationRoomDetailActivity for the Standard room of Area 1's
 * first hotel, one night a week from today for 2 adults, and waits until the rate and the hotel
 * name show. booked() taps book and returns the class of the next screen started within 5 seconds.
 * The outcome depends on the member. With no one signed in, booking leads to sign-in, and a member
 * without a verified phone goes to phone verification. A verified member reaches RenleVelActivity
 * with a booking the server holds, and a room sold out on the server brings a toast.
 */
package kr.co.belrato.waug.ota.accommodations.roomDetail

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** A room's rate as the stay's detail opens it (AccommodationRoomDetailActivity.start), and booking it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationRoomDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The Standard room of the first hotel of Area 1 at its non-refundable rate (agent 1), for a week from today. */
    private fun opened(): Activity {
        // The hotel id is 10000 plus ten times Area 1's id. An area id of 3 would give hotel
        // 10030, room 100300 and rate "100300-1".
        val id = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10
        val checkIn = LocalDate.now().plusDays(7)
        // The room id is the hotel id times ten, and the agent id 1 also ends the rate string.
        AccommodationRoomDetailActivity.start(app, id, id * 10, 1, "${id * 10}-1", checkIn, checkIn.plusDays(1), 2, emptyList())
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        val texts = Screens.waitFor(screen) { "room_detail_non_refundable" in it && "Hotel Area 1 1" in it }
        assertTrue(texts.toString(), "Standard" in texts && "Standard room of Hotel Area 1" in texts)
        return screen
    }

    private fun booked(screen: Activity): String {
        assertTrue(Screens.tap(screen.window.decorView, "room_detail_book"))
        // !! fails the test when nothing starts within 5 seconds.
        val next = Screens.nextStarted(screen, 5_000, null)!!
        return next.component!!.className
    }

    @Test
    fun aMemberWithoutAVerifiedPhoneIsAskedToVerifyIt() {
        AuthManager.saveToken(app, server.state.signIn("member2")) // a new member: no phone verified
        assertEquals(VerifyPhoneNumberActivity::class.java.name, booked(opened()))
    }

    /** A member with a verified phone books the rate: the server holds the booking, and its payment opens for its number. */
    @Test
    fun aVerifiedMemberBooksTheRateAndOpensItsPayment() {
        val token = server.state.signIn("member1")
        // A country code and number on the server's member record count as a verified phone, so
        // booking goes on to payment.
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        AuthManager.saveToken(app, token)
        val screen = opened()
        assertTrue(Screens.tap(screen.window.decorView, "room_detail_book"))
        val payment = Screens.nextStarted(screen, 5_000, null)!!
        assertEquals(RenleVelActivity::class.java.name, payment.component!!.className)
        // Reads the booking back from the server by the orderNum handed to the payment screen,
        // signed in with the same token.
        val c = URL(server.baseUrl + "v1/accommodations/bookings/${payment.getStringExtra("orderNum")}").openConnection()
        c.setRequestProperty("Authorization", "Token $token")
        val booking = c.getInputStream().bufferedReader().readText()
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which the booking's text must contain.
        assertTrue(booking, "Hotel Area 1 1" in booking && LocalDate.now().plusDays(7).toString() in booking)
    }

    /** The room's last night booked by someone else before the member books it: the refusal is shown, and no payment opens. */
    @Test
    fun aRateSoldOutMeanwhileIsReportedAsNotBooked() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        server.state.members.first { it.id == "member1" }.apply { authenticatedCountryCode = 82; authenticatedNationalNumber = "1012345678" }
        val screen = opened()
        // Uses the same hotel id and check-in as opened(), so the bookings below take the same
        // room and night.
        val id = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10
        val checkIn = LocalDate.now().plusDays(7)
        // A second member books the room, so the sell-out comes from someone other than the member
        // on screen.
        val other = server.state.signIn("member2")
        // the stand-in holds at most 3 of a room a night
        repeat(4) {
            (URL(server.baseUrl + "v1/accommodations/bookings?checkInDate=$checkIn&checkOutDate=${checkIn.plusDays(1)}").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Authorization", "Token $other")
                setRequestProperty("Content-Type", "application/json")
                // Books room id * 10 at agent 1 for 2 adults, the same rate the screen shows.
                outputStream.use { it.write("""{"accommodationId":$id,"roomId":${id * 10},"agentId":1,"adultNumber":2}""".toByteArray()) }
                // Reading responseCode sends the request and waits for its answer. The code itself
                // is not checked, so four bookings against a limit of 3 leave the room full
                // whatever the answers.
                responseCode
            }
        }
        assertTrue(Screens.tap(screen.window.decorView, "room_detail_book"))
        // No screen may start within 3 seconds of the tap.
        assertNull(Screens.nextStarted(screen, 3_000, null))
        assertEquals("room_detail_booking_failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookingWithoutSigningInAsksToSignIn() {
        // No token is saved in this test, so booking asks to sign in.
        assertEquals(AuthMainActivity::class.java.name, booked(opened()))
    }
}
