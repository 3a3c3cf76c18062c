package kr.co.belrato.waug.main.destination

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.areas.main.AreaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** All destinations: the server's continents and popular areas; an area opens its home. */
@RunWith(RobolectricTestRunner::class)
class DestinationActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Opens the screen as a screen of the app does (its start needs an activity to start from). */
    private fun open(): Activity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        DestinationActivity.start(caller)
        return Screens.idle(ActivityScenario.launch(shadowOf(caller).nextStartedActivity))
    }

    @Test
    fun showsTheContinentsAndPopularAreas() {
        val screen = open()
        val texts = Screens.waitFor(screen) { it.contains("Area 4") }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("ASIA", "EUROPE", "Area 1", "Area 2", "Area 3", "Area 4")))
    }

    @Test
    fun tappingAnAreaOpensItsHome() {
        val screen = open()
        Screens.waitFor(screen) { it.contains("Area 2") }
        assertTrue(Screens.tap(screen.window.decorView, "Area 2"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AreaMainActivity::class.java.name, next?.component?.className)
        assertEquals(2L, next.getLongExtra("areaId", -1L))
    }

    /** A continent's card shows its countries; a country opens its areas, and an area there opens its home. */
    @Test
    fun tappingAContinentShowsItsCountriesAndTheirAreas() {
        val screen = open()
        Screens.waitFor(screen) { it.contains("EUROPE") }
        assertTrue(Screens.tap(screen.window.decorView, "EUROPE"))
        val texts = Screens.waitFor(screen) { it.contains("Country 2") }
        assertTrue(texts.toString(), "Country 2" in texts && "Area 1" !in texts)
        assertTrue(Screens.tap(screen.window.decorView, "Country 2"))
        Screens.waitFor(screen) { it.contains("Area 4") }
        assertTrue(Screens.tap(screen.window.decorView, "Area 4"))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AreaMainActivity::class.java.name, next?.component?.className)
        assertEquals(4L, next.getLongExtra("areaId", -1L))
    }
}
