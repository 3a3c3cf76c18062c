/*
 * Launches the screen directly with an `areaIdx` extra and reads its texts after the server's data
 * arrives. The second test matches tab 1's label to a server category and computes which area-2
 * magazines belong to it. It then waits until the list shows exactly those titles.
 */
package kr.co.belrato.waug.magazine.list

import android.content.Context
import android.content.Intent
import android.app.Activity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The pre-rewrite Java area magazine list. Nothing in the app launches it, so the tests start it by
 * its intent (the `areaIdx` extra, as its `start` puts it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MagazineListActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * `areaIdx` goes in as an Int, and `Screens.idle` returns the launched activity for reading.
     */
    private fun open(areaIdx: Int): Activity = Screens.idle(ActivityScenario.launch(
        Intent(context, MagazineListActivity::class.java).putExtra("areaIdx", areaIdx)))

    @Test
    fun showsTheAreasMagazines() {
        val screen = open(2)
        val texts = Screens.waitFor(screen) { it.contains("Magazine 20") && it.contains("Magazine 21") }
        // The wait needs both titles, while the assertion checks the area header and Magazine 21.
        assertTrue(texts.toString() + server.state.log, texts.any { it.startsWith("Area 2") } && texts.contains("Magazine 21"))
    }

    /** A category tab starts over with that category's magazines only. */
    @Test
    fun aCategoryTabListsOnlyItsMagazines() {
        val screen = open(2)
        Screens.waitFor(screen) { it.contains("Magazine 21") }
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)!!
        // The tab label must equal a server category name, or `first` throws.
        val category = server.state.categories.first { it.name == tabs.getTabAt(1)!!.text.toString() }
        tabs.getTabAt(1)!!.select()
        // Expected titles are area 2's magazines whose category ids include that category.
        val expected = server.state.magazines.filter { it.areaId == 2L && category.id in it.categoryIds }.map { it.title }
        // The count condition makes the wait fail while rows from the unfiltered list are still
        // shown, not only when titles are missing.
        val texts = Screens.waitFor(screen) { t -> expected.all { it in t } && t.count { it.startsWith("Magazine ") } == expected.size }
        // Set comparison ignores the row order and repeated texts.
        assertEquals(texts.toString(), expected.toSet(), texts.filter { it.startsWith("Magazine ") }.toSet())
    }
}
