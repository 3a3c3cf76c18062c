/*
 * Opens the areas picker for service code "hotel" by running AccommodationAreasActivity.start
 * inside OrderSteps.launched and launching the intent that yields. The StandInServer supplies the
 * countries and their areas. At first only Country 1's areas are listed. Tapping Country 2
 * replaces the list with its areas. Tapping Area 4 finishes with RESULT_OK and an
 * AccommodationDestinationData.Areas under "destination".
 */
package kr.co.belrato.waug.ota.accommodations.areas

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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** Picking a stay region as the stays home opens it (AccommodationAreasActivity.start): the service's areas from the server, the pick returned. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationAreasActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each test gets its own server, so the country and area lists start out the same every time.
     */
    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(code: String): Activity =
        Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { AccommodationAreasActivity.start(app, it, code) }))

    @Test
    fun listsTheRegionsAndReturnsThePickedOne() {
        val screen = opened("hotel")
        // Waiting for Area 3 and Country 2 ensures the first lists have loaded before they are
        // checked.
        val texts = Screens.waitFor(screen) { "Area 3" in it && "Country 2" in it }
        assertTrue(texts.toString(), "Country 1" in texts && "Country 2" in texts && "Area 1" in texts && "Area 3" in texts)
        // Area 2 is absent until Country 2 is picked, which shows the areas are filtered by the
        // selected country.
        assertFalse(texts.toString(), "Area 2" in texts)

        assertTrue(Screens.tap(screen.window.decorView, "Country 2"))
        // Idling lets the country tap's work run before the new list is awaited.
        shadowOf(Looper.getMainLooper()).idle()
        val second = Screens.waitFor(screen) { "Area 4" in it }
        // Area 1 disappearing shows the area list was replaced, not extended.
        assertTrue(second.toString(), "Area 2" in second && "Area 4" in second && "Area 1" !in second)

        assertTrue(Screens.tap(screen.window.decorView, "Area 4"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The cast fails the test if the returned destination is a different subtype.
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("destination") as AccommodationDestinationData.Areas
        assertEquals("Area 4", picked.name)
        // The server's id for Area 4, 1004, is returned as the only area id.
        assertEquals(listOf(1004L), picked.areaIds)
    }
}
