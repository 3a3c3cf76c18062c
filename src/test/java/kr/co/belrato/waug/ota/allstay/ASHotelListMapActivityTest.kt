package kr.co.belrato.waug.ota.allstay

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import allstay.HotelSortOrder
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.managers.ASHotelListMapManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The city's hotels on a map, as the hotel list's map button opens it. The map itself needs Play
 * services, which the host lacks (its markers are drawn once the map is ready): what the screen
 * holds for the markers is the list's hotels, each at the place the server gave it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASHotelListMapActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun mapButtonPlacesTheListsHotels() {
        val list = AllStaySteps.openCityList(app)
        val button = list.findViewById<View>(R.id.btnMap)
        Screens.waitFor(list, 15_000) { "Stay 1-5" in it && button.isEnabled }
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val map = Screens.idle(ActivityScenario.launch(shadowOf(list).nextStartedActivity)) as ASHotelListMapActivity
        val hotels = map.hotelListMapManager.getFilteredAndSortedList().sortedBy { it.name }
        assertEquals((1..5).map { "Stay 1-$it" }, hotels.map { it.name })
        // the stand-in's hotel n of area 1 lies at 35.5 + n * 0.002 north
        assertEquals((1..5).map { 35.5 + it * 0.002 }, hotels.map { it.latitude })
    }

    @Test
    fun lowPriceOrderKeepsAHotelWithoutPrices() {
        val manager = ASHotelListMapManager()
        val priced = ASHotelDTO(hotelId = 1, name = "Stay 1").apply { hotelPrices.add(ASPriceDTO(price = 100.0)) }
        manager.putItems(listOf(priced, ASHotelDTO(hotelId = 2, name = "Stay 2")))
        manager.fetchFilteredHotelList(ASFilterModel().apply { order = HotelSortOrder.LOW })
        assertEquals(setOf("Stay 1", "Stay 2"), manager.getFilteredAndSortedList().map { it.name }.toSet())
    }
}
