/*
 * Tests the all-destinations screen as reached from the home tab. open() launches the main
 * activity, waits for the popular-areas header, taps it and launches the activity it started.
 * Every launched scenario is kept in opened, and tearDown closes them newest first before stopping
 * the test server. The tests check the listed continents and areas, that an area starts its home
 * with its id and becomes the recently viewed area, and that a continent narrows to its countries
 * and their areas.
 */
package kr.co.belrato.waug.main.destination

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.resources.R
import app.start.Screens
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.IconResources
import settings2.AppPreferences
import stubs.server.StandInServer

/** All destinations, opened from the home tab: the server's continents and popular areas; an area opens its home, then heads the recently viewed areas. */
@RunWith(RobolectricTestRunner::class)
class DestinationActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        // Closes screens in reverse launch order, newest first, while the server they talk to is
        // still running.
        opened.reversed().forEach { it.close() }
        server.stop()
    }

    /**
     * Every scenario this class launched, oldest first; launch() appends to it.
     */
    private val opened = mutableListOf<ActivityScenario<Activity>>()

    private fun launch(intent: Intent) = ActivityScenario.launch<Activity>(intent).also { opened += it }

    /** Opens the screen as the app does: from the home tab's popular-areas header. */
    private fun open(): Activity {
        val home = Screens.idle(launch(MainActivity.createIntent(context)))
        val header = context.getString(IconResources.popular_areas_count)
        // The header has to be on screen before it can be tapped.
        Screens.waitFor(home) { header in it }
        // Screens.tap returns whether a node with that text was tapped; the screen's description
        // serves as the failure message.
        assertTrue(Screens.describe(home).toString(), Screens.tap(home.window.decorView, header))
        shadowOf(Looper.getMainLooper()).idle()
        // The tap only records the started intent; launching it gives the destinations screen.
        return Screens.idle(launch(shadowOf(home).nextStartedActivity))
    }

    @Test
    fun showsTheContinentsAndPopularAreas() {
        val screen = open()
        // Area 4 is waited for before the whole set is checked.
        val texts = Screens.waitFor(screen) { it.contains("Area 4") }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("ASIA", "EUROPE", "Area 1", "Area 2", "Area 3", "Area 4")))
    }

    /** An area opens its home with the server's activities of the area; back here, it heads the recently viewed areas. */
    @Test
    fun tappingAnAreaOpensItsHomeAndListsItAsViewed() {
        val screen = open()
        // open() added the destinations screen last, so this is its scenario, kept so it can be
        // brought back later.
        val scenario = opened.last()
        Screens.waitFor(screen) { it.contains("Area 2") }
        // Before any area is opened, the recently viewed section must be absent.
        assertTrue(Screens.describe(screen).toString(), context.getString(R.string.recently_viewed) !in Screens.describe(screen))
        assertTrue(Screens.tap(screen.window.decorView, "Area 2"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AreaMainActivity::class.java.name, next?.component?.className)
        // The area's id travels in the areaId extra; -1 is what is read if it is missing.
        assertEquals(2L, next.getLongExtra("areaId", -1L))
        val home = Screens.idle(launch(next))
        // Waits both for the area's activity and for the stored recent area id to become 2.
        val texts = Screens.waitFor(home) { "Activity 203" in it && AppPreferences.getInstance(context).getRecentlyAreaId() == 2L }
        // Activity 203 must show and Activity 103 must not, so the home lists only the tapped
        // area's activities.
        assertTrue(texts.toString() + server.state.log, "Activity 203" in texts && "Activity 103" !in texts)

        // Stopping and resuming the destinations screen imitates coming back from the area's home;
        // the recently viewed label must then appear.
        scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        val again = Screens.waitFor(Screens.idle(scenario)) { context.getString(R.string.recently_viewed) in it }
        assertTrue(again.toString(), context.getString(R.string.recently_viewed) in again)
    }

    /** A continent's card shows its countries; a country opens its areas, and an area there opens its home. */
    @Test
    fun tappingAContinentShowsItsCountriesAndTheirAreas() {
        val screen = open()
        Screens.waitFor(screen) { it.contains("EUROPE") }
        assertTrue(Screens.tap(screen.window.decorView, "EUROPE"))
        val texts = Screens.waitFor(screen) { it.contains("Country 2") }
        // Once EUROPE is tapped, Country 2 must show and Area 1 must not.
        assertTrue(texts.toString(), "Country 2" in texts && "Area 1" !in texts)
        assertTrue(Screens.tap(screen.window.decorView, "Country 2"))
        Screens.waitFor(screen) { it.contains("Area 4") }
        assertTrue(Screens.tap(screen.window.decorView, "Area 4"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AreaMainActivity::class.java.name, next?.component?.className)
        // The area picked under Country 2 must reach its home with id 4.
        assertEquals(4L, next.getLongExtra("areaId", -1L))
    }
}
