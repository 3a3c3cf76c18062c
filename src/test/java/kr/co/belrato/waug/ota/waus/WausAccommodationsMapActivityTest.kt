package kr.co.belrato.waug.ota.waus

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WausFilterModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * An area's stays on a map, as the stay list's map button opens it. The map itself needs Play
 * services, which the host lacks (its markers are drawn once the map is ready): what the screen
 * holds for the markers is the list's stays, most popular first, at the places the server gave them.
 */
@RunWith(RobolectricTestRunner::class)
class WausAccommodationsMapActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun mapButtonPlacesTheListsStays() {
        val filter = WausFilterModel().apply {
            code = "hotel"
            setDestinationData(AccommodationDestinationDTO(name = "Area 1", areaIds = listOf(1001L)))
        }
        WausAccommodationsActivity.start(app, filter)
        val list = Screens.follow(shadowOf(app).nextStartedActivity!!)
        Screens.waitFor(list, 15_000) { "Resort Area 1 2" in it }
        list.findViewById<View>(R.id.btnMap).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val map = Screens.idle(ActivityScenario.launch(shadowOf(list).nextStartedActivity)) as WausAccommodationsMapActivity
        val stays = map.hotelListMapManager.getFilteredAndSortedList()
        assertEquals("Hotel Area 1 1", stays.first().title)
        assertTrue(stays.map { it.title }.toString(), "Resort Area 1 2" in stays.map { it.title } && stays.all { "Area 1" in it.title })
        assertEquals(stays.sortedByDescending { it.popularity }, stays)
        // the stand-in's stays of area 1 lie from 37.5 north
        assertTrue(stays.all { it.latitude >= 37.5 && it.longitude >= 127.5 })
    }
}
