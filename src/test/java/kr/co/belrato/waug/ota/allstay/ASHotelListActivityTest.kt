/*
 * Robolectric tests of a city's hotel list opened through AllStaySteps, each run against a fresh
 * StandInServer. They check the city's five hotels with their cheapest offers and the hotel code a
 * tapped row hands to the detail. They also check the empty view for dates already past, and that
 * a sort picked in the sort dialog still shows when the same Intent opens the list again. tearDown
 * resets the filter held by the ASFilterManager singleton, so a filter chosen in one test does not
 * reach the next.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import filter.ASFilterManager
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.allstay.AllStaySteps.withText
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

/** A city's hotels as the all-stays tab opens them from its popular cities: each with its cheapest offer for the stay; none on sale shows the empty list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASHotelListActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        ASFilterManager.getInstance().filterModel.resetAllFilter()
        server.stop()
    }

    @Test
    fun listsTheCitysHotelsWithTheirCheapestOfferAndOpensThePickedOne() {
        val list = AllStaySteps.openCityList(app)
        // Stay 1-1 sells a night from 51,000 and Stay 1-5 from 91,000 (the stand-in's nightly prices)
        val texts = Screens.waitFor(list, 15_000) { t -> "Stay 1-5" in t && t.any { "51,000" in it } && t.any { "91,000" in it } }
        // Stay 1-1 through Stay 1-5 must all be listed.
        assertTrue(texts.toString(), (1..5).all { "Stay 1-$it" in texts })
        assertTrue(texts.toString(), texts.any { "51,000" in it } && texts.any { "91,000" in it })
        // Hotels of another city stay off the list.
        assertFalse(texts.toString(), "Stay 2-1" in texts)

        AllStaySteps.tap(list, "Stay 1-3")
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(ASHotelDetailActivity::class.java.name, detail.component?.className)
        assertEquals("H13", detail.getStringExtra("hotelCode"))
    }

    @Test
    fun aStayNoSiteSellsShowsTheEmptyList() {
        // the sites sell no night that has passed
        val list = AllStaySteps.openCityList(app, from = LocalDate.now().minusDays(3))
        // The condition is that the empty icon exists, not any text, since no hotel row appears.
        val empty = Screens.waitFor(list, 15_000) { list.findViewById<View>(R.id.emptyIcon) != null }
        assertTrue(empty.toString(), list.findViewById<View>(R.id.emptyIcon)?.isShown == true)
        // No row of the city's hotels may show.
        assertFalse(empty.toString(), empty.any { it.startsWith("Stay 1-") })
    }

    @Test
    fun thePickedSortIsShownWhenTheListOpensAgain() {
        val list = AllStaySteps.openCityList(app)
        AllStaySteps.tap(list.findViewById<View>(R.id.sortButton))
        // The sort button opens a dialog fragment; last() takes the most recently added one and
        // throws if none was added.
        val sheet = (list as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        // The second entry of sort_types is the one picked.
        val picked = list.resources.getStringArray(R.array.sort_types)[1]
        AllStaySteps.tap(sheet.dialog!!.window!!.decorView.withText(picked)!!)
        // A new scenario from the list's own Intent, so the sort shown there must come from state
        // that outlives the first activity.
        val again = Screens.idle(ActivityScenario.launch(list.intent))
        assertEquals(picked, again.findViewById<TextView>(R.id.sortButton).text.toString())
    }
}
