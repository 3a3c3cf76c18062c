/*
 * Robolectric tests of ActivityDetailMapActivity, started with a goods id against a fresh
 * StandInServer. Each test follows the launched screen through ViewerSteps and polls it with
 * Screens.waitFor. A known goods must show its name and get a StandInMap marker at its latitude,
 * and tapping the name must finish the screen. An id the server lacks must finish the screen on
 * its own.
 */
package kr.co.belrato.waug.activity.map

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.StandInMap
import stubs.server.Routes
import stubs.server.StandInServer

/** The activity map marks the activity at its place and shows its card from the server; its own card closes the map; an unknown activity closes it. */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailMapActivityTest {
    /**
     * Replaced in setUp before each test and stopped in tearDown, so no server outlives its test.
     */
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheActivitysCardAndItsCardClosesTheMap() {
        val goods = server.state.goods.first()
        // StandInMap.markers is reached through the type and not through the screen, so it
        // persists between maps; clearing it stops an earlier map's markers from passing the
        // latitude check.
        StandInMap.markers.clear()
        ActivityDetailMapActivity.start(context, goods.id)
        val screen = ViewerSteps.launched(context)
        val texts = Screens.waitFor(screen) { goods.name in it }
        assertTrue(texts.toString() + server.state.log, goods.name in texts)
        // The expected latitude is the positionY field of the position JSON that Routes builds for
        // this goods, so the map must put positionY on the latitude axis.
        val place = Routes(server.state).positionJson(goods).getValue("positionY").toDouble()
        Screens.waitFor(screen) { _ -> StandInMap.markers.any { it.position.latitude == place } }
        assertTrue(StandInMap.markers.map { it.position }.toString(), StandInMap.markers.any { it.position.latitude == place })

        // The goods card is found by its shown name; tapping it is expected to finish the map
        // screen.
        assertTrue(Screens.tap(screen.window.decorView, goods.name))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnknownActivityClosesTheMap() {
        ActivityDetailMapActivity.start(context, 999_999L)
        val screen = ViewerSteps.launched(context)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
    }
}
