/*
 * Reaches WausSearchActivity the way the areas screen does. It types a keyword into that screen's
 * field, sends the search action, and launches the intent the areas screen starts for a result.
 * Tests then read the search screen's texts, with a StandInServer started before and stopped after
 * each test.
 */
package kr.co.belrato.waug.ota.waus

import kr.co.belrato.waug.order.OrderSteps
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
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

/** The Waus keyword search as the areas screen opens it from its search field. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WausSearchActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** Types [keyword] into the areas screen's search field, sends the search action and opens the search it starts. */
    private fun searched(keyword: String): Activity {
        val areas = Screens.idle(ActivityScenario.launch(OrderSteps.launched(app) { WausAreasActivity.start(app, it, "hotel", "Hotels", WausFilterModel()) }))
        // The text is set first so that the search action fired next sees the keyword.
        areas.findViewById<EditText>(R.id.editSearchKeyword).apply { setText(keyword); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(areas).nextStartedActivityForResult.intent
        assertEquals(WausSearchActivity::class.java.name, started.component?.className)
        // No result is handed back to the areas screen; only the search screen is launched and
        // returned.
        return Screens.idle(ActivityScenario.launch(started))
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null
     * when none in the tree does.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun aKeywordListsTheMatchingStaysAndReturnsThePickedOne() {
        val screen = searched("Area 3")
        // Only texts starting with "Hotel Area 3" count, so the wait ends once a matching stay is
        // shown.
        val texts = Screens.waitFor(screen) { t -> t.any { it.startsWith("Hotel Area 3") } }
        assertTrue(texts.toString() + server.state.log, texts.any { it.startsWith("Hotel Area 3") })
        assertFalse(texts.toString(), texts.any { it.startsWith("Hotel Area 1") })

        val stay = texts.first { it.startsWith("Hotel Area 3") }
        var v: View? = screen.window.decorView.withText(stay)
        // Climbs from the label to the first ancestor with a click listener; the as? cast gives
        // null past the last View ancestor, so the !! below fails the test if no row was found.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // Picking a stay must finish the screen with that stay's exact text as the
        // accommodationName extra.
        assertEquals(stay, shadowOf(screen).resultIntent.getStringExtra("accommodationName"))
    }

    @Test
    fun anEmptyKeywordListsThePopularAreas() {
        val texts = Screens.waitFor(searched("")) { "Country 1" in it }
        assertTrue(texts.toString() + server.state.log, "Country 1" in texts)
        // An empty keyword must not list any stay whose text begins with "Hotel Area".
        assertFalse(texts.toString(), texts.any { it.startsWith("Hotel Area") })
    }
}
