/*
 * Robolectric tests of the keyword search that AccommodationSearchActivity.launch opens for
 * service "hotel", each run against a fresh StandInServer. opened() lets OrderSteps.launched
 * obtain the Intent that launch produces and starts it in an ActivityScenario. With a keyword, the
 * screen lists matching stays and returns the tapped one as an Accommodation extra. With an empty
 * keyword, it lists the service's regions and returns the tapped one as an Areas extra.
 */
package kr.co.belrato.waug.ota.accommodations.search

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.waug.order.OrderSteps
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

/** Searching a service's stays by keyword as the region picker opens it (AccommodationSearchActivity.launch). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationSearchActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(keyword: String): Activity = Screens.idle(ActivityScenario.launch(
        OrderSteps.launched(app) { AccommodationSearchActivity.launch(app, it, "hotel", keyword) }))

    @Test
    fun returnsTheAccommodationPickedFromTheMatches() {
        val screen = opened("Area 1")
        val texts = Screens.waitFor(screen) { "Business hotel Area 1 3" in it }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts && "Resort Area 1 2" in texts && "Business hotel Area 1 3" in texts)

        assertTrue(Screens.tap(screen.window.decorView, "Resort Area 1 2"))
        shadowOf(Looper.getMainLooper()).idle()
        // Picking finishes the screen with RESULT_OK instead of opening another one.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("accommodation") as AccommodationDestinationData.Accommodation
        assertEquals("Resort Area 1 2", picked.accommodationName)
        // Same id rule as the list: 10000 plus ten times Area 1's id, plus 1 for its second stay.
        assertEquals(10000L + server.state.areas.first { it.title == "Area 1" }.id * 10 + 1, picked.accommodationId)
    }

    @Test
    fun withoutAKeywordTheServiceRegionsArePicked() {
        val screen = opened("")
        // Waits until the regions have loaded before tapping one.
        Screens.waitFor(screen) { "Country 2" in it }
        assertTrue(Screens.tap(screen.window.decorView, "Country 2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("destination") as AccommodationDestinationData.Areas
        assertEquals("Country 2", picked.name)
        // The region comes back with every area id the server groups under it, in this order.
        assertEquals(listOf(502L, 1002L, 1004L), picked.areaIds)
    }
}
