/*
 * Tests the older area home, AreaActivity, and the area list that a push opens. Each test starts
 * the screen on the application context, then launches the intent Robolectric recorded as the
 * app's next started activity. The scenario field holds the launched screen so that down can close
 * it. down then idles the main looper so work posted while closing runs before the server stops.
 * The h1600dp qualifier gives a tall screen, so sections further down are laid out and their texts
 * can be read.
 */
package kr.co.belrato.waug.area

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/** The older area home: the server's area with its sections below the header (its sights first); an area the server lacks shows its error and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaActivityTest {
    private lateinit var server: StandInServer
    /**
     * Every test assigns this field, and down reads it; a test that skipped it would fail in down
     * on an uninitialized lateinit.
     */
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    /**
     * The order matters: close the screen, run what closing posted, then stop the server it may
     * still call.
     */
    @After fun down() {
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    @Test
    fun showsTheAreaWithItsSections() {
        AreaActivity.start(app, 1L)
        // start only records the intent on the application's shadow, and nextStartedActivity takes
        // it from there.
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        val screen = Screens.idle(scenario)
        // Area 1's sights on the server: Sight 10 and Sight 11.
        val wanted = listOf("Area 1", app.getString(R.string.jjim_planing_title), "Sight 10", "Sight 11")
        val texts = Screens.waitFor(screen) { it.containsAll(wanted) }
        // Adding the server's log to the message shows which requests were made when the check
        // fails.
        assertTrue(texts.toString() + server.state.log, texts.containsAll(wanted))
    }

    @Test
    fun anAreaTheServerDoesNotHaveShowsItsErrorAndCloses() {
        // An id one above the largest known id can't match any area; if the largest is 5, area 6
        // is asked for.
        val missing = server.state.areas.maxOf { it.id } + 1
        AreaActivity.start(app, missing)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        val screen = Screens.idle(scenario)
        // The condition here is the screen finishing, not a text, and the texts returned are not
        // used.
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(server.state.log.toString(), screen.isFinishing)
        // The toast carries the missing id; with area 6 it reads "no area 6".
        assertEquals("no area $missing", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPushWithACategoryOpensTheAreasGoodsOfThatCategory() {
        // Area 1's activities 100 and 103 are of Category 1; 101 of Category 2.
        val push = MyFirebaseMessagingService.createIntent(app, "area", 1L, mapOf("category_id" to "1"))
        // The screen the push opens starts AreaGoodsActivity itself, so its started intent is read
        // from that screen's shadow.
        scenario = ActivityScenario.launch(push)
        val goods = shadowOf(Screens.idle(scenario)).nextStartedActivity
        assertEquals(AreaGoodsActivity::class.java.name, goods?.component?.className)
        // use closes the list scenario at the end of the block; the push's scenario is closed in
        // down.
        ActivityScenario.launch<Activity>(goods).use { list ->
            val texts = Screens.waitFor(Screens.idle(list)) { it.containsAll(listOf("Activity 100", "Activity 103")) }
            assertTrue(texts.toString() + server.state.log, texts.containsAll(listOf("Activity 100", "Activity 103")) && "Activity 101" !in texts)
        }
    }
}
