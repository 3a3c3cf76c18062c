package kr.co.belrato.waug.ota.renbevan

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.renbevan.params.RenbevanTrainsParameter
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The train home: both stations picked on the station screen it opens, then the search opens
 * the trains between them; the search waits for both stations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RenbevanMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun home(): Activity {
        RenbevanMainActivity.start(app)
        val screen = TrainSteps.open(shadowOf(app).nextStartedActivity)
        TrainSteps.texts(screen) { app.getString(R.string.renbevan_main_search_button) in it }
        return screen
    }

    /** Taps the station field showing [field], picks [station] on the station screen it opens and hands it back. */
    private fun pickStation(home: Activity, field: String, station: String): Intent {
        assertTrue(TrainSteps.tap(home, field))
        val asked = shadowOf(home).nextStartedActivityForResult
        val picker = TrainSteps.open(asked.intent)
        TrainSteps.texts(picker) { station in it }
        assertTrue(TrainSteps.tap(picker, station))
        shadowOf(home).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(home).clearNextStartedActivities()
        TrainSteps.settle(home)
        return asked.intent
    }

    @Test
    fun searchOpensTheTrainsBetweenThePickedStations() {
        val home = home()
        val departure = pickStation(home, app.getString(R.string.renbevan_main_departure_station_hint), "Seoul")
        assertTrue(departure.getBooleanExtra("isDeparture", false))
        val arrival = pickStation(home, app.getString(R.string.renbevan_main_arrival_station_hint), "Busan")
        assertEquals("0001", arrival.getStringExtra("initStationCode"))
        val texts = TrainSteps.texts(home) { "Busan" in it }
        assertTrue(texts.toString(), "Seoul" in texts && "Busan" in texts)

        assertTrue(TrainSteps.tap(home, app.getString(R.string.renbevan_main_search_button)))
        val trains = shadowOf(home).nextStartedActivity
        assertEquals(RenbevanTrainsActivity::class.java.name, trains.component?.className)
        val parameter = trains.getSerializableExtra("renbevanTrainsParameter") as RenbevanTrainsParameter
        assertEquals("0001" to "0006", parameter.outboundStation.code to parameter.inboundStation.code)
    }

    @Test
    fun searchWaitsForBothStations() {
        val home = home()
        pickStation(home, app.getString(R.string.renbevan_main_departure_station_hint), "Seoul")
        TrainSteps.tap(home, app.getString(R.string.renbevan_main_search_button))
        assertNull(shadowOf(home).nextStartedActivity)
        assertFalse(home.isFinishing)
    }
}
