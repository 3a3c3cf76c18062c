/*
 * Runs with an h1600dp qualifier, a 1600dp-tall screen, so more of the list fits on screen at
 * once. The test opens an area list, waits for the default order, opens the sort sheet from
 * R.id.sortButton, clicks the row carrying the lowest-price label and waits for the list to
 * reorder. down closes the scenario and drains the main looper before stopping the server.
 */
package kr.co.belrato.waug.dialogs.bottomSheet

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.booking.model.ListLayout
import app.sortoption.SortOptions
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaGoodsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The sort sheet of an area's list: a picked sort asks the server for the list in that order, and the list shows the server's order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SortBottomSheetDialogFragmentTest {
    private lateinit var server: StandInServer
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    @After fun down() {
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /** The view showing [text] under [root]. */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aPickedSortAsksTheListInThatOrderAndShowsIt() {
        // Area 1's activities, most bought first: 103, 102, 101, 100; by the lowest sale price: 100, 101, 102, 103.
        AreaGoodsActivity.start(app, 1L, ListLayout.Agenda)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        val screen = Screens.idle(scenario)
        val byBuys = listOf("Activity 103", "Activity 102", "Activity 101", "Activity 100")
        Screens.waitFor(screen) { it.containsAll(byBuys) }
        // Finds the index of the MIN key in SortOptions and uses it to pick that sort's label.
        val lowestPrice = SortOptions.getSortLabels(app)[SortOptions.toIndex("MIN")]
        screen.findViewById<View>(R.id.sortButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.describeDialog().toString(), lowestPrice in Screens.describeDialog())
        var row = find(ShadowDialog.getLatestDialog().window!!.decorView, lowestPrice)
        // The click listener may sit on the label or on an ancestor, so the loop climbs parents
        // until a view has one; row!! fails the test if none does.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        val byPrice = byBuys.reversed()
        // Keeps only the four titles, in screen order, so other texts do not affect the
        // comparison, and also waits for the label to appear on the screen.
        val texts = Screens.waitFor(screen) { t -> t.filter { it in byBuys } == byPrice && lowestPrice in t }
        assertEquals(texts.toString(), byPrice, texts.filter { it in byBuys })
        assertTrue(texts.toString(), lowestPrice in texts)
    }
}
