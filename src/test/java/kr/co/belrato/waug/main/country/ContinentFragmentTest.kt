/*
 * Drives the older destinations tab inside a plain activity. texts() flattens the shown TextViews
 * depth-first, and page() digs the first RecyclerView out of a pager page. The assertions compare
 * ordered titles from the test server with what is shown. They then follow a continent tab, a
 * country row and an area row through to the area screen's intent.
 */
package kr.co.belrato.waug.main.country

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older destinations tab (nothing opens it: hosted here in a plain screen of the app): its first
 * page lists the recommended areas, then a page per continent lists that continent's countries, a
 * country opens into its areas and an area opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class ContinentFragmentTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * Collects each TextView's text under view depth-first in child order, so the on-screen row
     * order is kept; any other view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown rows of the pager's page [position]. */
    private fun page(pager: ViewPager2, position: Int): RecyclerView? =
        ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView as? ViewGroup)
            ?.let { generateSequence(it as View) { v -> (v as? ViewGroup)?.takeIf { g -> g.childCount > 0 }?.getChildAt(0) } }
            ?.filterIsInstance<RecyclerView>()?.firstOrNull()

    @Test
    fun recommendedAreasThenAContinentsCountries() {
        // PrivacyActivity serves only as a FragmentActivity host; commitNow attaches the fragment
        // synchronously, so its views exist before the wait.
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(context, PrivacyActivity::class.java))) as FragmentActivity
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, ContinentFragment()).commitNow()
        // All areas by descending popularity; the first page must list exactly these titles in
        // this order.
        val popular = server.state.areas.sortedByDescending { it.popularity }.map { it.title }
        // Waits until the areas and both continent tabs show, meaning the server's replies are
        // bound.
        Screens.waitFor(screen) { it.containsAll(popular + listOf("ASIA", "EUROPE")) }
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        // page() returns null when page 0's holder is not laid out, which also fails this
        // equality.
        assertEquals(popular, page(pager, 0)?.let(::texts))

        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "EUROPE" }.view.performClick()
        // The tab click only posts the page change; idling the main looper lets the pager settle
        // on it.
        shadowOf(Looper.getMainLooper()).idle()
        // EUROPE's page is at index 2, after the recommended areas at 0 and the first continent at
        // 1.
        assertEquals(2, pager.currentItem)
        val europe = page(pager, 2)!!
        val europeAreas = server.state.areas.filter { it.continent == "EUROPE" }
        // The country of the first European area; Europe's page must list it as its only country.
        val country = server.state.countries.first { it.id == europeAreas.first().countryId }
        assertEquals(listOf(country.name), texts(europe))

        // The country opens into its areas; an area opens its screen.
        europe.getChildAt(0).performClick()
        // Expanding the row is posted too, so the looper is idled before its nested list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The expanded country row holds its areas in its own childList.
        val areas = europe.getChildAt(0).findViewById<RecyclerView>(R.id.childList)
        // Only that country's European areas, in server order.
        assertEquals(europeAreas.filter { it.countryId == country.id }.map { it.title }, texts(areas))
        areas.getChildAt(0).performClick()
        // The area tap records a started intent rather than running it.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AreaActivity::class.java.name, next.component?.className)
        // ARGUMENT_IDX must carry the first European area's id; -1 is what is read if the extra is
        // missing.
        assertEquals(europeAreas.first().id, next.getLongExtra(AreaActivity.ARGUMENT_IDX, -1))
    }
}
