package kr.co.belrato.waug.ota.weldaLor.pass

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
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

/**
 * The rail pass screen, started by intent through WeldaLorPassActivity.start: its only caller, the
 * older OTA bookings screen, is not built.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WeldaLorPassActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() {
        RailSteps.closeAll()
        server.stop()
    }

    /** Clicks the shown row holding the text [text]. */
    private fun clickRow(root: View, text: String) {
        fun find(v: View): View? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        assertTrue((find(root)!!.parent as View).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the pass home's country field; null while another page shows. */
    private fun countryField(screen: Activity): String? =
        screen.findViewById<View>(R.id.btn_select_country)?.findViewById<TextView>(R.id.tv_select)?.text?.toString()

    /**
     * The pass home waits for a country before it searches; its country field lists the server's
     * pass countries, the one chosen fills the field, and the search lists that country's passes.
     */
    @Test
    fun searchesThePassesOfTheChosenCountry() {
        WeldaLorPassActivity.start(RailSteps.app)
        val screen = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        screen.findViewById<View>(R.id.btn_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.findViewById<View>(R.id.btn_select_country).isShown)

        screen.findViewById<View>(R.id.btn_select_country).performClick()
        val countries = Screens.waitFor(screen) { "Switzerland" in it }
        assertTrue(countries.toString() + server.state.log, countries.containsAll(listOf("Europe", "France", "Switzerland", "Spain")))
        clickRow(screen.window.decorView, "Spain")
        Screens.waitFor(screen) { countryField(screen) == "Spain" }
        assertEquals("Spain", countryField(screen))

        screen.findViewById<View>(R.id.btn_search).performClick()
        val passes = Screens.waitFor(screen) { "Spain Flexi Pass" in it }
        assertTrue(passes.toString() + server.state.log, passes.containsAll(listOf("Spain Pass", "Spain Flexi Pass", "Europe Global Pass")))
        assertTrue(passes.toString(), passes.none { "France" in it })
    }
}
