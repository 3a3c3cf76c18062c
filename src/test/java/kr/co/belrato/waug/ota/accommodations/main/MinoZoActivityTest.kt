/*
 * Robolectric tests of the stays home as MinoZoActivity.Launcher.start opens it for a service
 * code, each run against a fresh StandInServer. opened() starts the recorded Intent and waits for
 * the service name "Hotel" before the test goes on. The first test taps the destination hint and
 * answers the area picker with a result Intent by hand. It then taps search and checks the extras
 * of the list screen that search starts. The second test checks that search starts nothing while
 * no destination is set.
 */
package kr.co.belrato.waug.ota.accommodations.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.waug.ota.accommodations.areas.AccommodationAreasActivity
import kr.co.belrato.waug.ota.accommodations.list.AccommodationsActivity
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
import stubs.server.StandInServer

/** The stays home as its link opens it (MinoZoActivity.start): the service's name, a destination picked, the search. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class MinoZoActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(code: String): Activity {
        MinoZoActivity.Launcher.start(app, code)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        // The wait lets the screen load from the server before any tap.
        Screens.waitFor(screen) { "Hotel" in it }
        return screen
    }

    @Test
    fun searchesThePickedAreaForTheStayShown() {
        val screen = opened("hotel")
        assertTrue(Screens.describe(screen).toString(), "Hotel" in Screens.describe(screen))
        assertTrue(Screens.tap(screen.window.decorView, "accommodation_destination_hint"))
        // nextStartedActivity takes the Intent off Robolectric's queue, so the later call after
        // the search tap returns the list's Intent, not this one.
        val picker = shadowOf(screen).nextStartedActivity
        assertEquals(AccommodationAreasActivity::class.java.name, picker.component!!.className)
        assertEquals("hotel", picker.getStringExtra("code"))

        // receiveResult hands the result back as if the picker had finished with RESULT_OK. It is
        // matched against the same Intent that was started.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra("destination", AccommodationDestinationData.Areas("Area 3", listOf(1003L))))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.describe(screen).toString(), "Area 3" in Screens.waitFor(screen) { "Area 3" in it })
        assertTrue(Screens.tap(screen.window.decorView, "search"))
        val list = shadowOf(screen).nextStartedActivity
        assertEquals(AccommodationsActivity::class.java.name, list.component!!.className)
        assertEquals("hotel", list.getStringExtra("code"))
        assertEquals(listOf(1003L), list.getSerializableExtra("areaIds"))
        // With no dates picked, the search asks for a stay a week from today, for one night and 2
        // adults.
        assertEquals(LocalDate.now().plusDays(7), list.getSerializableExtra("checkInDate"))
        assertEquals(LocalDate.now().plusDays(8), list.getSerializableExtra("checkOutDate"))
        assertEquals(2, list.getIntExtra("adultCount", 0))
    }

    @Test
    fun searchNeedsADestination() {
        val screen = opened("hotel")
        // With no destination, search must start nothing, so Robolectric's queue of started
        // Intents stays empty.
        Screens.tap(screen.window.decorView, "search")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
