/*
 * Starts the older AllStay main screen directly by intent and checks its list rows and how it
 * handles view intents that carry a deep link. A plain start must show a search row, an info
 * section and a banner row, once each and in that order. A CITY link instead fills the app-wide
 * ASFilterManager filter from its query, starts the hotel list and finishes. That filter is a
 * singleton that outlives each test, so tearDown resets it before stopping the server.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import allstay.HotelMainInfoSectionListModel
import app.start.Screens
import filter.ASFilterManager
import java.time.LocalDate
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.allstay.adapters.main.HotelMainListAdapter
import models.HotelMainSearchListModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.SearchType
import sharedmodels.BannersListModel
import stubs.server.StandInServer
import java.util.Locale

/**
 * The older AllStay main screen. Nothing built launches it, so it is started by intent (and by a
 * view intent as its deep links reach it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ASMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        // the filter is the app's one shared filter: leave it as a fresh start has it
        ASFilterManager.getInstance().filterModel.resetAllFilter()
        server.stop()
    }

    /**
     * Launches the intent through ActivityScenario and returns the activity that Screens.idle
     * hands back.
     */
    private fun opened(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    @Test
    fun showsTheSearchAndInfoRowsOnceWithTheMainBanners() {
        val screen = opened(Intent(app, ASMainActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until a banner row exists, because asserting sooner could see only the rows that
        // are present before loading ends.
        Screens.waitFor(screen, 15_000) { (list.adapter as? HotelMainListAdapter)?.items?.any { it is BannersListModel } == true }
        val rows = (list.adapter as HotelMainListAdapter).items!!
        // Comparing the whole list of classes, not just membership, catches a wrong order as well
        // as a duplicated search or info row.
        assertEquals(rows.toString(), listOf(HotelMainSearchListModel::class, HotelMainInfoSectionListModel::class, BannersListModel::class), rows.map { it::class })
        assertEquals(listOf("banner_allstay_main 1", "banner_allstay_main 2"), (rows[2] as BannersListModel).banners.map { it.title })
    }

    @Test
    fun aCityLinkOpensTheCitysHotelListWithItsCodeAndOrder() {
        // The query carries the search type, the city code and the sort order, and each is checked
        // in the filter below.
        val link = Uri.parse("app://allstay?type=CITY&code=C7&sortType=LOW")
        val screen = opened(Intent(Intent.ACTION_VIEW, link, app, ASMainActivity::class.java))
        // The screen finishes itself once it has forwarded the link, so finishing is the signal
        // that the filter is ready to read.
        Screens.waitFor(screen, 15_000) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The hotel list is started for a result, so it is found in nextStartedActivityForResult,
        // not in nextStartedActivity.
        assertEquals(ASHotelListActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
        val filter = ASFilterManager.getInstance().filterModel
        assertEquals(SearchType.CITY, filter.searchType)
        assertEquals("C7", filter.code)
        assertEquals(allstay.HotelSortOrder.LOW, filter.order)
    }

    /** A city link with a check-in and no check-out stays one night, the check-out in the filter's "yyyy - MM - dd". */
    @Test
    fun aCityLinkWithOnlyACheckInStaysOneNight() {
        // A date in January of next year is always in the future. With a check-in of 4 January,
        // one night gives a check-out of 5 January, which the filter formats as "<year> - 01 -
        // 05".
        val checkIn = LocalDate.of(LocalDate.now().year + 1, 1, 4)
        val screen = opened(Intent(Intent.ACTION_VIEW, Uri.parse("app://allstay?type=CITY&code=C7&checkInDate=$checkIn"), app, ASMainActivity::class.java))
        Screens.waitFor(screen, 15_000) { screen.isFinishing }
        assertEquals("${checkIn.year} - 01 - 05", ASFilterManager.getInstance().filterModel.checkOutDate)
    }

    @Test
    fun aLinksSortTypeHoldsOnATurkishDevice() {
        // Saves the default locale so finally can restore it; otherwise later tests in the same
        // process would run under Turkish.
        val locale = Locale.getDefault()
        // Under Turkish case rules "I" lowercases to a dotless i, so a default-locale case change
        // of "HIGH" would no longer match the enum name. The test checks that the link's sortType
        // still becomes HIGH.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        try {
            val screen = opened(Intent(Intent.ACTION_VIEW, Uri.parse("app://allstay?type=CITY&code=C7&sortType=HIGH"), app, ASMainActivity::class.java))
            Screens.waitFor(screen, 15_000) { screen.isFinishing }
            assertEquals(allstay.HotelSortOrder.HIGH, ASFilterManager.getInstance().filterModel.order)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
