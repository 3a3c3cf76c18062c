/*
 * Tests the train list screen as the app's deep link opens it, against a local HTTP server, with
 * seat selection switched on through remote config in setUp and cleared in tearDown. trains builds
 * a waugapp link for one adult, launches it, idles the main looper and follows the intent the link
 * router starts, asserting that it is the trains screen. choose taps a train, waits for its fare,
 * and then books it in one of two ways: through buy now and the dialog's positive button, or
 * through the seat screen, whose result is handed back by hand. Only the tests that book as a
 * member save member1's token. The guest test saves none, so reserving leads to sign-in.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.di2.MessageStrings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import ticket.preview.PassengerInfoParameter

/**
 * The train list as a link opens it: the day's trains between the two stations from the server,
 * a train's fare on tapping it, the empty state, the server's refusal, and booking a train (the
 * passenger screen for a member, the sign-in for a guest) with or without chosen seats.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanTrainsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val day = LocalDate.now().plusDays(3)

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Both the plain and the test_ prefixed keys are set to true before any screen opens, so
        // the seat option is offered.
        FirebaseRemoteConfig.getInstance().activate(mapOf("is_show_renbevan_seat_selection" to "true", "test_is_show_renbevan_seat_selection" to "true"))
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /** The trains screen the app's link router opens for a search of one adult, one-way unless [roundTrip] (back the same day). */
    private fun trains(from: String, to: String, date: LocalDate = day, roundTrip: Boolean = false): Activity {
        // The station names are the fixed words From and To, and only the codes vary. For a round
        // trip, the return date equals the departure date. The trailing if is an expression, so a
        // one-way link gets an empty suffix.
        val link = "waugapp://${app.getString(MessageStrings.hostRenbevan)}/list?departureStationCode=$from&departureStationName=From" +
            "&arrivalStationCode=$to&arrivalStationName=To&departureDate=$date&adultCount=1" +
            if (roundTrip) "&isRoundTrip=true&arrivalDate=$date" else ""
        // setPackage keeps the link inside the app; the router it reaches only starts the trains
        // screen, which is read back from the recorded started intents after idling.
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RenbevanTrainsActivity::class.java.name, next.component?.className)
        return TrainSteps.open(next)
    }

    /** Taps the train [name] for its fare, then books it: buy now confirmed, or a seat from the seat screen. */
    private fun choose(screen: Activity, name: String, seat: String? = null) {
        assertTrue(TrainSteps.tap(screen, name))
        // Blocks until some text starts with the fare character, i.e. the tapped train's fare is
        // shown, because booking needs it.
        TrainSteps.texts(screen) { t -> t.any { it.startsWith("\uFFE6") } }
        if (seat == null) {
            assertTrue(TrainSteps.tap(screen, "buy_now"))
            // The latest dialog is the buy-now confirmation; its positive button text is tapped
            // inside the dialog's own window.
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(TrainSteps.tap(dialog.window!!.decorView, app.getString(kr.co.belrato.waug.StringResources.positiveButton)))
        } else {
            assertTrue(TrainSteps.tap(screen, "select_a_seat"))
            // Robolectric records the startActivityForResult intent without running it, so the
            // seat screen is launched separately from that intent.
            val asked = shadowOf(screen).nextStartedActivityForResult
            val seats = TrainSteps.open(asked.intent)
            TrainSteps.texts(seats) { seat in it }
            assertTrue(TrainSteps.tap(seats, seat))
            assertTrue(TrainSteps.tap(seats, app.getString(strings.BookingStringRes.confirmText)))
            val picked = shadowOf(seats)
            // receiveResult delivers the seat screen's result code and intent to the trains
            // screen, as returning from it would.
            shadowOf(screen).receiveResult(asked.intent, picked.resultCode, picked.resultIntent)
        }
        // Lays out and idles so the screen redraws with the booked train and any seats before the
        // test taps reservation.
        TrainSteps.settle(screen)
    }

    @Test
    fun listsTheDaysTrainsAndShowsATrainsFare() {
        val screen = trains("0001", "0006")
        val texts = TrainSteps.texts(screen) { "KTX 101" in it }
        assertTrue(texts.toString(), "KTX 101" in texts && "06:00" in texts && "08:40" in texts && "KTX 103" in texts)
        assertTrue(TrainSteps.tap(screen, "KTX 101"))
        // KTX 101's fare should read 59,200; the server's request log goes into the failure
        // message for diagnosis.
        val priced = TrainSteps.texts(screen) { "\uFFE6 59,200" in it }
        assertTrue(priced.toString() + server.state.log, "\uFFE6 59,200" in priced)
    }

    @Test
    fun stationsNoLineJoinsShowTheEmptyList() {
        // Stations 0006 and 0008 share no train, so the list shows its empty message.
        val texts = TrainSteps.texts(trains("0006", "0008")) { "emptyTrainsMessage" in it }
        assertTrue(texts.toString(), "emptyTrainsMessage" in texts)
    }

    @Test
    fun aDayThatHasPassedShowsTheServersMessage() {
        // Yesterday's date is refused by the server, whose message, quoting that date, appears as
        // a toast.
        val screen = trains("0001", "0006", LocalDate.now().minusDays(1))
        TrainSteps.texts(screen) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The departure date ${LocalDate.now().minusDays(1)} has passed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookingATrainOpensThePassengerDetailsWithIt() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = trains("0001", "0006")
        TrainSteps.texts(screen) { "KTX 101" in it }
        choose(screen, "KTX 103")
        assertTrue(TrainSteps.tap(screen, "reservation"))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RenbevanPassengerInfoActivity::class.java.name, next.component?.className)
        val parameter = next.getSerializableExtra("renbevanPassengerInfoInitData") as PassengerInfoParameter
        // Choosing KTX 103 must carry train number 0103 and the searched day, in yyyyMMdd form,
        // into the cart request.
        assertEquals("0103", parameter.goingSide.addToCartRequestData.trainNumber)
        assertEquals(day.format(DateTimeFormatter.BASIC_ISO_DATE), parameter.goingSide.addToCartRequestData.runDate)
    }

    @Test
    fun aSeatChosenOnTheSeatScreenGoesWithTheBooking() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = trains("0001", "0006")
        TrainSteps.texts(screen) { "KTX 101" in it }
        choose(screen, "KTX 101", seat = "1B")
        assertTrue(TrainSteps.tap(screen, "reservation"))
        val parameter = shadowOf(app).nextStartedActivity.getSerializableExtra("renbevanPassengerInfoInitData") as PassengerInfoParameter
        assertEquals(listOf("1B"), parameter.goingSide.selectedSeatInfo?.selectedSeats?.map { it.seatNumber })
    }

    /** The app's process ends while the seat screen is open: the trains screen comes back from its saved state and books the seat. */
    @Test
    fun aSeatChosenAfterTheScreenIsRestoredGoesWithTheBooking() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = trains("0001", "0006")
        TrainSteps.texts(screen) { "KTX 101" in it }
        assertTrue(TrainSteps.tap(screen, "KTX 101"))
        TrainSteps.texts(screen) { t -> t.any { it.startsWith("\uFFE6") } }
        assertTrue(TrainSteps.tap(screen, "select_a_seat"))
        val asked = shadowOf(screen).nextStartedActivityForResult
        // Saves the state, then writes it through a Parcel and reads it back, so only what truly
        // parcels survives, as when the process is recreated.
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, it) }
        val parcel = Parcel.obtain().apply { writeBundle(state); setDataPosition(0) }
        val saved = parcel.readBundle(app.classLoader).also { parcel.recycle() }
        // setup(saved) runs create, start, postCreate and resume on a fresh instance with the same
        // intent and the saved bundle.
        val restored = Robolectric.buildActivity(RenbevanTrainsActivity::class.java, screen.intent).setup(saved).get()
        TrainSteps.texts(restored) { "KTX 101" in it }
        // The seat screen is opened from the intent requested before the save, as it would still
        // be open when the app returns.
        val seats = TrainSteps.open(asked.intent)
        TrainSteps.texts(seats) { "1B" in it }
        assertTrue(TrainSteps.tap(seats, "1B"))
        assertTrue(TrainSteps.tap(seats, app.getString(strings.BookingStringRes.confirmText)))
        // Delivers the seat result to the restored instance under the original request code, so
        // the restored screen must still accept that code.
        shadowOf(restored).callOnActivityResult(asked.requestCode, shadowOf(seats).resultCode, shadowOf(seats).resultIntent)
        TrainSteps.settle(restored)
        assertTrue(TrainSteps.tap(restored, "reservation"))
        val parameter = shadowOf(app).nextStartedActivity.getSerializableExtra("renbevanPassengerInfoInitData") as PassengerInfoParameter
        assertEquals(listOf("1B"), parameter.goingSide.selectedSeatInfo?.selectedSeats?.map { it.seatNumber })
    }

    @Test
    fun aRoundTripsReturnListsOnlyTrainsLeavingAfterTheOutboundArrives() {
        val screen = trains("0001", "0006", roundTrip = true)
        TrainSteps.texts(screen) { "KTX 101" in it }
        // KTX 101 reaches Busan at 08:40; the return trains come from Busan to Seoul.
        choose(screen, "KTX 101")
        // After the outbound is chosen, the list switches to the return trains from Busan to
        // Seoul.
        val back = TrainSteps.texts(screen) { "KTX 106" in it }
        assertTrue(back.toString(), "KTX 106" in back && "ITX-\uC0C8\uB9C8\uC744 122" in back)
        // KTX 102 and 104 must be absent, per the rule named by the test; KTX 103 is an outbound
        // train and must not appear among the return trains.
        assertTrue(back.toString(), "KTX 104" !in back && "KTX 102" !in back && "KTX 103" !in back)
    }

    @Test
    fun aGuestIsAskedToSignInToBook() {
        // No token is saved in this test, so the user is a guest.
        val screen = trains("0001", "0006")
        TrainSteps.texts(screen) { "KTX 101" in it }
        choose(screen, "KTX 101")
        assertTrue(TrainSteps.tap(screen, "reservation"))
        assertEquals(AuthMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
