/*
 * Tests the place map screen by starting it through MapActivity.start on the application context
 * and then launching the intent that call recorded. The server starts before each test and stops
 * after it. Two tests read the screen's texts for the title. The third builds the activity
 * directly and checks that it is already finishing after create when the latitude is -1.0.
 */
package kr.co.belrato.waug.main.map

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The place map shows the place it was opened for; without coordinates it closes. */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * MapActivity.start only records an intent on the application. The recorded intent is launched
     * in a scenario, and the screen is idled before it is returned.
     */
    private fun open(title: String, latitude: Double, longitude: Double): Activity {
        MapActivity.start(context, title, latitude, longitude)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsThePlaceItWasOpenedFor() {
        val texts = Screens.describe(open("Meeting point", 37.5665, 126.978))
        assertTrue(texts.toString(), texts.contains("Meeting point"))
    }

    @Test
    fun anUntitledPlaceShowsTheMapTitle() {
        val texts = Screens.describe(open("", 37.5665, 126.978))
        // An empty title is expected to show the map title from the string resources instead.
        assertTrue(texts.toString(), texts.contains(context.getString(kr.co.belrato.waug.R.string.label_location_map_title)))
    }

    @Test
    fun aMissingCoordinateClosesTheScreen() {
        // The activity is built with Robolectric rather than launched in a scenario, so its
        // finishing state can be read right after create.
        MapActivity.start(context, "Meeting point", -1.0, 126.978)
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertTrue(Robolectric.buildActivity(MapActivity::class.java, intent).create().get().isFinishing)
    }
}
