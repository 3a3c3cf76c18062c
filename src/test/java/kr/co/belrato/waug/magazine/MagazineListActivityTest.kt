/*
 * Runs on a 1600dp-tall screen, giving the list room to lay out its rows. Both tests start the
 * area list for area 2 through its `start` helper. The second picks two category tabs one after
 * the other and waits until only the later tab's list shows. An answer to the earlier request that
 * arrives late must not replace it.
 */
package kr.co.belrato.waug.magazine

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The older area magazine list (opened by push) shows the area and its magazines from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MagazineListActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * A new server for each test, stopped after it.
     */
    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheAreasMagazines() {
        MagazineListActivity.start(context, 2L)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.contains("Magazine 20") && it.contains("Magazine 21") }
        // The area header is matched by prefix, so text after the area name does not break the
        // check.
        assertTrue(texts.toString() + server.state.log, texts.any { it.startsWith("Area 2") } && texts.contains("Magazine 20") && texts.contains("Magazine 21"))
    }

    @Test
    fun aTabPickedWhileAnotherLoadsShowsOnlyItsMagazines() {
        MagazineListActivity.start(context, 2L)
        // Both of the area's magazines must show first, so the tab switches below start from the
        // full list.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        Screens.waitFor(screen) { it.contains("Magazine 20") && it.contains("Magazine 21") }
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select() // Category 1 (Magazine 21), still loading when Category 3 is picked
        tabs.getTabAt(2)!!.select()
        // Passes only once Magazine 21 is gone. A late reply for tab 1 that repaints its list
        // would keep the wait failing until it times out.
        val texts = Screens.waitFor(screen) { it.contains("Magazine 20") && !it.contains("Magazine 21") }
        assertTrue(texts.toString(), texts.contains("Magazine 20") && !texts.contains("Magazine 21"))
    }
}
