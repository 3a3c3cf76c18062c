package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.model.waus.WausFilterModel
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

/** Picking a Waus area: the service's parent areas with their children from the server, and the pick returned. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WausAreasActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The screen as WausAreasActivity.start builds its intent for the caller's launcher. */
    private fun opened(code: String, filter: WausFilterModel = WausFilterModel()): Activity {
        // The default filter carries no destination, so the screen opens on its starting list
        // unless a test passes one.
        return Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { WausAreasActivity.start(app, it, code, "Hotels", filter) }))
    }

    /**
     * Searches depth-first and matches only the whole text, returning the first hit in child
     * order; "Area" alone would match no row here.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the row showing [text] (the view itself or the nearest ancestor that takes taps). */
    private fun Activity.tap(text: String) {
        // The first !! fails at once if no view shows the text. The loop climbs parents until one
        // has a click listener and ends with null at the root, which the second !! turns into a
        // failure.
        var v: View? = window.decorView.withText(text)!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        // Idling runs what the click posted to the main looper, such as finishing the screen,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listsTheServiceAreasAndReturnsThePickedOne() {
        val screen = opened("hotel")
        val texts = Screens.waitFor(screen) { "Area 3" in it }
        assertTrue(texts.toString(), "Country 1" in texts && "Country 2" in texts && "Area 1" in texts && "Area 3" in texts)
        // Area 2 appears only once Country 2 is tapped, as the next test shows, so its absence
        // here shows that only some areas are listed at first.
        assertFalse(texts.toString(), "Area 2" in texts)

        screen.tap("Area 3")
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The pick comes back as a single string extra holding both the name and the id 1003, so
        // both are checked as substrings instead of parsing it.
        val picked = shadowOf(screen).resultIntent.getStringExtra("destination")!!
        assertTrue(picked, "Area 3" in picked && "1003" in picked)
    }

    @Test
    fun tappingAParentShowsItsChildren() {
        val screen = opened("hotel")
        Screens.waitFor(screen) { "Country 2" in it }
        screen.tap("Country 2")
        val texts = Screens.describe(screen)
        assertTrue(texts.toString(), "Area 2" in texts && "Area 4" in texts)
        assertFalse(texts.toString(), "Area 1" in texts)
    }

    @Test
    fun aChosenDestinationOpensOnItsParentsChildren() {
        val filter = WausFilterModel().apply {
            // Area 4 with id 1004 is one of Country 2's children, so the screen should open on
            // that parent's list (Area 2 and Area 4), not on the list Area 1 is in.
            setDestinationData(AccommodationDestinationDTO(name = "Area 4", areaIds = listOf(1004L)))
        }
        val texts = Screens.waitFor(opened("hotel", filter)) { "Area 4" in it }
        assertTrue(texts.toString(), "Area 2" in texts && "Area 4" in texts)
        assertFalse(texts.toString(), "Area 1" in texts)
    }

    @Test
    fun aServiceTheServerDoesNotKnowClosesTheScreen() {
        val screen = opened("nosuch")
        // Polls for up to five seconds, sleeping 50 ms and idling the main looper on each turn so
        // the server's reply can reach the screen. The loop ends early once the screen finishes.
        val end = System.currentTimeMillis() + 5_000
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(screen.isFinishing)
        // Country 1 must not be showing, so the screen closed without listing the areas.
        assertFalse(Screens.describe(screen).toString(), "Country 1" in Screens.describe(screen))
    }
}
