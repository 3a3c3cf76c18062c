/*
 * Opens the traveller-count screen from the rail home's traveller field in pass mode and checks
 * what its select button returns. The screen is built with Compose, so tapInRow walks every
 * Compose root under the decor view and finds the node with the row's label. It then climbs until
 * that subtree holds two clickable nodes, which are taken as decrease and increase. Counts come
 * back with RESULT_OK in a "travelers" list extra with one entry per traveller. A youth without an
 * age keeps the screen open.
 */
package kr.co.belrato.waug.ota.railEurope.selectTravelCount

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.booking.model.MiveVanType
import app.start.Screens
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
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

/** The traveller counts of a pass search, as the rail home's traveller field opens the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorSelectTravelerCountActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    private fun open(): Activity {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        // The field is the first text ending in "traveler_count", and tapping it opens the count
        // screen.
        val field = RailSteps.waitFor(main) { t -> t.any { it.endsWith("traveler_count") } }.first { it.endsWith("traveler_count") }
        return RailSteps.openFrom(main, field)
    }

    /** Taps the [n]th tappable element (0: decrease, 1: increase) of the row titled [title]. */
    private fun tapInRow(screen: Activity, title: String, n: Int) {
        val nodes = mutableListOf<SemanticsNode>()
        // Collects the unmerged semantics of each Compose root in the view tree, so nested
        // clickables are seen one by one instead of merged into their row.
        fun collect(view: View) {
            if (view is ViewRootForTest) {
                fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
                walk(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(screen.window.decorView)
        fun clickables(node: SemanticsNode): List<SemanticsNode> =
            node.children.flatMap { c -> (if (c.config.getOrNull(SemanticsActions.OnClick) != null) listOf(c) else emptyList()) + clickables(c) }
        var row = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title } }
        // Climbs from the title node to its parents until the subtree holds two clickables, which
        // limits the search to that title's row; it throws if the root is reached first.
        while (clickables(row).size < 2) row = row.parent!!
        // Runs the OnClick action directly instead of sending a touch.
        clickables(row)[n].config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun returnsTheCountedTravelers() {
        val counts = open()
        val adult = counts.getString(R.string.adult)
        RailSteps.waitFor(counts) { adult in it }
        tapInRow(counts, adult, 1)
        // One increase each for adult and senior. The result of two ADULT and one SENIOR means the
        // screen starts with one adult: 1 + 1 = 2 adults and 0 + 1 = 1 senior.
        tapInRow(counts, counts.getString(R.string.senior), 1)
        RailSteps.tap(counts, counts.getString(app.res2.StringResources.select))
        assertTrue(counts.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(counts).resultCode)
        @Suppress("UNCHECKED_CAST")
        val travelers = shadowOf(counts).resultIntent.getSerializableExtra("travelers", ArrayList::class.java) as ArrayList<PassOfferBody.Traveler>
        // Sorting the types makes the check independent of the order in which the list is built.
        assertEquals(listOf("ADULT", "ADULT", "SENIOR"), travelers.map { it.type }.sorted())
    }

    @Test
    fun aYouthWithoutAnAgeCanNotBeChosen() {
        val counts = open()
        val youth = counts.getString(R.string.youth)
        RailSteps.waitFor(counts) { youth in it }
        tapInRow(counts, youth, 1)
        val select = counts.getString(app.res2.StringResources.select)
        RailSteps.waitFor(counts) { select in it }
        // Taps select and then idles the main looper, so any finish would already have happened
        // before the check.
        Screens.tap(counts.window.decorView, select)
        shadowOf(Looper.getMainLooper()).idle()
        // Not finishing shows that the choice was refused.
        assertTrue(!counts.isFinishing)
    }
}
