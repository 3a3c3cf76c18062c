/*
 * Drives the selected-tickets screen end to end against a local HTTP server. setUp starts the
 * server, signs in member1 and activates calendar remote-config values, and tearDown clears that
 * config and stops the server. The get helper reads the server's JSON directly with the stored
 * bearer token. The tests use it to build the trip from live server data (the first train, its
 * fare, the first free seat in car 1), and afterwards to check on the server that the seat is no
 * longer for sale. open builds the trip, launches the intent the companion start queued, and waits
 * for the cart button. tap clicks a button, waits for a toast, then idles the main looper.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.model.response.ota.renbevan.RenbevanStationDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanPricesDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.ota.renbevan.models.RequiredRenbevanDataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The older selected-tickets screen, started by the intent its companion `start` builds (nothing
 * launches it): a one-way ticket with a chosen seat and the passenger's details show, and the
 * move-to-cart button puts the ticket into the member's train cart on the server (its seat is then
 * held) and opens the cart; the area button opens the arrival station's area instead.
 */
@RunWith(RobolectricTestRunner::class)
class RenbevanSelectedTicketsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val day = LocalDate.now().plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE)

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // signIn returns member1's token, and saving it lets both the screen and the get helper
        // send it as the bearer token.
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // Both the plain and the test_ prefixed keys get the same value, and they are activated
        // before any screen reads them.
        FirebaseRemoteConfig.getInstance().activate(mapOf("renbevan_calendar_values" to """{"start":1,"end":30}""",
            "test_renbevan_calendar_values" to """{"start":1,"end":30}"""))
    }

    @After fun tearDown() {
        // The remote-config instance is a singleton, so activating an empty map keeps these values
        // out of other test classes.
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /**
     * HttpURLConnection.inputStream throws on an error status, so a refused request fails the test
     * here instead of yielding a half-parsed object.
     */
    private fun get(path: String): JsonObject {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + AuthManager.getLoginToken(app))
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }

    /**
     * A getter, so it reads the lazy train on first use (one trains request) and rebuilds the path
     * on each call; car 1 and stations 0001 to 0006 match the trip that open builds.
     */
    private val seatsPath get() = "v1/renbevan/rebase/seats?departureDate=$day&trainNumber=${train.trainNumber}" +
        "&departureStationCode=0001&arrivalStationCode=0006&seatCarNumber=1"

    /**
     * single throws if the seat is missing or listed twice; the seat counts as free only when
     * salePossibleFlag is exactly Y.
     */
    private fun isFree(seat: String) = get(seatsPath).getAsJsonObject("data").getAsJsonArray("restSeatList")
        .map { it.asJsonObject }.single { it.get("seatNumber").asString == seat }.get("salePossibleFlag").asString == "Y"

    /**
     * Lazy, so each test instance fetches the train list once and takes element 0; an empty data
     * array throws here.
     */
    private val train by lazy {
        Gson().fromJson(get("v1/renbevan/trains?departureDate=$day&adultCount=1&departureStationCode=0001&arrivalStationCode=0006")
            .getAsJsonArray("data")[0], RenbevanTrainDTO::class.java)
    }

    /** Hong's one-way trip from Seoul to Busan in three days on the day's first train, in a free seat of car 1. */
    private fun open(): Pair<Activity, String> {
        // first throws NoSuchElementException when car 1 has no seat with salePossibleFlag Y.
        val seat = get(seatsPath).getAsJsonObject("data").getAsJsonArray("restSeatList").map { it.asJsonObject }
            .first { it.get("salePossibleFlag").asString == "Y" }.get("seatNumber").asString
        val trip = RequiredRenbevanDataModel().apply {
            departureStation = RenbevanStationDTO(code = "0001", name = "Seoul")
            arrivalStation = RenbevanStationDTO(code = "0006", name = "Busan")
            isRoundTrip = false
            departureDate = LocalDate.now().plusDays(3).toString()
            goingTicketInfo.train = train
            // The fare request uses the same day, train number and stations as the seat query, so
            // the fare shown belongs to the chosen train.
            goingTicketInfo.priceInfo = Gson().fromJson(get("v1/renbevan/price?runDate=$day&trainNumber=${train.trainNumber}" +
                "&departureStationCode=0001&arrivalStationCode=0006&adultCount=1").get("data"), RenbevanPricesDTO::class.java)
            // Flag Y and car 1 tie the single selected seat to the car that seatsPath queries;
            // seatSpec simply repeats the seat number.
            goingTicketInfo.seatAppointmentFlag = "Y"
            goingTicketInfo.seatCarNumber = "1"
            goingTicketInfo.selectedSeats.add(RenbevanTrainCarDTO.Seat(seatNumber = seat, seatSpec = seat))
            passengerInfo.setPassengerName("Hong")
            passengerInfo.setPhone("010-1234-5678")
            passengerInfo.setEmail("hong@example.test")
        }
        // start calls startActivity on the application; Robolectric records that intent instead of
        // running it, so nextStartedActivity picks it up for TrainSteps.open to launch.
        RenbevanSelectedTicketsActivity.start(app, trip)
        val screen = TrainSteps.open(shadowOf(app).nextStartedActivity)
        // The cart button being visible is the sign that the screen has finished loading the
        // ticket.
        Screens.waitFor(screen) { screen.findViewById<View>(R.id.btnMoveToCart).visibility == View.VISIBLE }
        return screen to seat
    }

    /** Taps [button] and waits for the server's answer to come back (a toast). */
    private fun tap(screen: Activity, button: Int) {
        // Clears the intents recorded so far, so the nextStartedActivity reads after a tap see
        // only what that tap started.
        shadowOf(app).clearNextStartedActivities()
        screen.findViewById<View>(button).performClick()
        // Waits for any toast, since the latest toast text stays null until one is shown; the idle
        // that follows runs work posted after the answer, such as starting the next screens.
        Screens.waitFor(screen) { ShadowToast.getTextOfLatestToast() != null }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChosenTicketGoesIntoTheMembersCart() {
        val (screen, seat) = open()
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), listOf("Hong", "010-1234-5678", "hong@example.test").all { it in texts })
        assertTrue(texts.toString(), texts.any { "Seoul → Busan" in it && train.trainGroupName in it } && texts.any { seat in it })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txtContentBirthday).visibility)

        tap(screen, R.id.btnMoveToCart)
        assertEquals(app.getString(R.string.added_to_cart), ShadowToast.getTextOfLatestToast())
        // After adding to the cart, the server must report the seat as not for sale, meaning it is
        // held.
        assertTrue(!isFree(seat))
        // The started screens come back last first: the cart, then the home under it.
        assertEquals(CartListActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** The area button (the server's area around Busan) puts the ticket into the cart too, then opens that area. */
    @Test
    fun theAreaButtonOpensTheArrivalStationsAreaAfterTheCart() {
        val (screen, seat) = open()
        // Picks the one server area whose move_to_area label appears on the screen; single fails
        // when no area label, or more than one, is shown.
        val area = server.state.areas.single { app.getString(R.string.move_to_area, it.title) in Screens.describe(screen) }

        tap(screen, R.id.btnMoveToFirstArea)
        assertTrue(!isFree(seat))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AreaActivity::class.java.name, opened?.component?.className)
        // The default of -1 makes a missing ARGUMENT_IDX extra fail the comparison with the area's
        // id.
        assertEquals(area.id, opened.getLongExtra(AreaActivity.ARGUMENT_IDX, -1))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
