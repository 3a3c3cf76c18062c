package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.booking.viewmodel.MainViewModel
import app.di2.MessageStrings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.areas.main.AreaMainActivity
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import stubs.server.StandInServer

/**
 * The passenger details as the train list opens them for a booked train: the member's details
 * from the server fill the form, the train goes into the cart and the added-to-cart dialog offers
 * the cart and the area around the arrival station; a seat another member took meanwhile is
 * refused with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanPassengerInfoActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
        FirebaseRemoteConfig.getInstance().activate(mapOf("is_show_renbevan_seat_selection" to "true", "test_is_show_renbevan_seat_selection" to "true"))
    }

    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /** The passenger screen for KTX 101 (Seoul to Busan, in three days) as the train list opens it, with seat 1B when [seat]. */
    private fun details(seat: Boolean = false): Activity {
        val link = "waugapp://${app.getString(MessageStrings.hostRenbevan)}/list?departureStationCode=0001&departureStationName=Seoul" +
            "&arrivalStationCode=0006&arrivalStationName=Busan&departureDate=${LocalDate.now().plusDays(3)}&adultCount=1"
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val trains = TrainSteps.open(shadowOf(app).nextStartedActivity)
        TrainSteps.texts(trains) { "KTX 101" in it }
        assertTrue(TrainSteps.tap(trains, "KTX 101"))
        TrainSteps.texts(trains) { "buy_now" in it }
        if (seat) {
            assertTrue(TrainSteps.tap(trains, "select_a_seat"))
            val asked = shadowOf(trains).nextStartedActivityForResult
            val seats = TrainSteps.open(asked.intent)
            TrainSteps.texts(seats) { "1B" in it }
            assertTrue(TrainSteps.tap(seats, "1B"))
            assertTrue(TrainSteps.tap(seats, app.getString(strings.BookingStringRes.confirmText)))
            shadowOf(trains).receiveResult(asked.intent, shadowOf(seats).resultCode, shadowOf(seats).resultIntent)
        } else {
            assertTrue(TrainSteps.tap(trains, "buy_now"))
            assertTrue(TrainSteps.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(kr.co.belrato.waug.StringResources.positiveButton)))
        }
        assertTrue(TrainSteps.tap(trains, "reservation"))
        val screen = TrainSteps.open(shadowOf(app).nextStartedActivity)
        val texts = TrainSteps.texts(screen) { "member1@example.test" in it }
        assertTrue(texts.toString(), "member1" in texts && "member1@example.test" in texts)
        return screen
    }

    /**
     * Completes the form with the phone number the member has not given and books, once the areas around the arrival
     * station are in (without them a booking goes straight to the cart); waits for the answer's outcome (a toast or the
     * added-to-cart dialog).
     */
    private fun book(screen: Activity) {
        val model = ViewModelProvider(screen as ComponentActivity)[MainViewModel::class.java]
        TrainSteps.texts(screen) { model.scheduleResult.value != null }
        TrainSteps.type(screen, 1, "1234")
        TrainSteps.type(screen, 2, "5678")
        shadowOf(app).clearNextStartedActivities()
        val sent = server.state.log.count { it == "POST /v2/member/renbevan/cart" }
        assertTrue(TrainSteps.tap(screen, app.getString(R.string.rail_renbevan_passenger_info_button)))
        TrainSteps.texts(screen, 15_000) {
            server.state.log.count { it == "POST /v2/member/renbevan/cart" } > sent &&
                (ShadowToast.getTextOfLatestToast() != null || Screens.describeDialog().any { it == app.getString(strings.BookingStringRes.goToCart) })
        }
    }

    @Test
    fun theTrainGoesIntoTheCart() {
        val screen = details()
        book(screen)
        assertTrue(TrainSteps.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(strings.BookingStringRes.goToCart)))
        assertEquals(CartActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    /** The dialog's area button opens the area the server gives for the arrival station (Busan). */
    @Test
    fun theAddedCartDialogOpensTheArrivalStationsArea() {
        book(details())
        val label = Screens.describeDialog().single { it.startsWith("areaButtonLabel ") }
        val area = server.state.areas.single { it.title == label.removePrefix("areaButtonLabel ") }
        assertTrue(TrainSteps.tap(ShadowDialog.getLatestDialog().window!!.decorView, label))
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val opened = started.single { it.component?.className == AreaMainActivity::class.java.name }
        assertEquals(area.id, opened.getLongExtra("areaId", -1))
    }

    /** The filled form's state is saved when the app goes to the background. */
    @Test
    fun theFormsStateCanBeSaved() {
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(details(), Bundle())
    }

    @Test
    fun aSeatTakenMeanwhileIsRefusedWithTheServersMessage() {
        val screen = details(seat = true)
        // Another member puts the same seat in their cart first.
        val other = server.state.signIn("member2")
        val day = LocalDate.now().plusDays(3).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
        val c = URL(server.baseUrl + "v2/member/renbevan/cart").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer $other")
        c.outputStream.use { it.write("""[{"runDate":"$day","trainNumber":"0101","departureStationCode":"0001","arrivalStationCode":"0006",
            "adultCount":1,"passengerName":"Other","phone":"010-1111-2222","seatCarNumber":"1","seatNumber":["1B"]}]""".toByteArray()) }
        assertEquals(200, c.responseCode)

        book(screen)
        assertEquals("seat 1B of car 1 is taken", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
