/*
 * Reaches RenbevanSeatSelectionActivity the way a member does. A train list link for two adults
 * opens the trains screen, the KTX 101 card is tapped, and its select-a-seat button starts the
 * seat map for a result. setUp activates the seat selection remote config keys before each test,
 * and tearDown activates an empty map so they do not carry into other tests. The tests tap seat
 * labels, confirm, and read the car number and the seats from the result.
 */
package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import kr.co.belrato.core.model.dto.ota.renbevan.RenbevanTrainCarDTO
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
import stubs.server.StandInServer
import strings.BookingStringRes

/**
 * The seat map as a train's card opens it for two adults: the first car's seats from the server,
 * one seat per passenger handed back with the car; sold seats are not taken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanSeatSelectionActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        FirebaseRemoteConfig.getInstance().activate(mapOf("is_show_renbevan_seat_selection" to "true", "test_is_show_renbevan_seat_selection" to "true"))
    }

    @After fun tearDown() {
        // Activating an empty map leaves the seat selection keys unset for any later test.
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /** The seat map of KTX 101 (Seoul to Busan, in three days) for two adults, as its card opens it. */
    private fun seatMap(): Activity {
        // adultCount=2 means two passengers, so confirm hands a result back only once two seats
        // are picked.
        val link = "waugapp://${app.getString(MessageStrings.hostRenbevan)}/list?departureStationCode=0001&departureStationName=Seoul" +
            "&arrivalStationCode=0006&arrivalStationName=Busan&departureDate=${LocalDate.now().plusDays(3)}&adultCount=2"
        ActivityScenario.launch<Activity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName))
        // Idling the main looper runs the link's handling, which starts the trains screen read on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle()
        val trains = TrainSteps.open(shadowOf(app).nextStartedActivity)
        TrainSteps.texts(trains) { "KTX 101" in it }
        assertTrue(TrainSteps.tap(trains, "KTX 101"))
        // The test waits for the select-a-seat label after the card tap, before tapping it.
        TrainSteps.texts(trains) { app.getString(BookingStringRes.select_a_seat) in it }
        assertTrue(TrainSteps.tap(trains, app.getString(BookingStringRes.select_a_seat)))
        // The seat map is started for a result, so it is read from the trains screen's
        // nextStartedActivityForResult.
        val screen = TrainSteps.open(shadowOf(trains).nextStartedActivityForResult.intent)
        val texts = TrainSteps.texts(screen) { "10D" in it }
        // The test waits until 10D shows, then checks that the train name and 1A are on screen
        // too.
        assertTrue(texts.toString(), "KTX 101" in texts && "1A" in texts && "10D" in texts)
        return screen
    }

    private fun confirm(screen: Activity) = TrainSteps.tap(screen, app.getString(BookingStringRes.confirmText))

    @Test
    fun aSeatPerPassengerIsHandedBackWithTheCar() {
        val screen = seatMap()
        assertTrue(TrainSteps.tap(screen, "1B"))
        assertTrue(TrainSteps.tap(screen, "2A"))
        assertTrue(confirm(screen))
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Both seats are in car 1, which comes back as the string "1".
        assertEquals("1", result.resultIntent.getStringExtra("seatCarNumber"))
        val seats = result.resultIntent.getSerializableExtra("selectedSeats") as ArrayList<*>
        // selectedSeats is a serializable ArrayList of Seat, in tap order: 1B, then 2A.
        assertEquals(listOf("1B", "2A"), seats.map { (it as RenbevanTrainCarDTO.Seat).seatNumber })
    }

    @Test
    fun aSoldSeatIsNotTaken() {
        val screen = seatMap()
        // 1C is sold (every fourth seat of the car was sold before), so one seat is still missing.
        TrainSteps.tap(screen, "1C")
        // Only 1B counts, so one of the two passengers still has no seat.
        TrainSteps.tap(screen, "1B")
        confirm(screen)
        assertFalse(screen.isFinishing)
        // With no result set, the activity keeps Android's default result code, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
