package kr.co.belrato.waug.activity.detail.ranking

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.start.Screens
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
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
import resources.R
import stubs.server.StandInServer

/** An activity's ranking tag opens its area's ranking sheet: the server's best sellers of the area in the tag's category, most bought first; another tab shows its category's, and view-all opens the area's activities of the category. */
@RunWith(RobolectricTestRunner::class)
class RankingGoodsActivityTest {
    private lateinit var server: StandInServer
    private val opened = mutableListOf<ActivityScenario<Activity>>()
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() {
        server = StandInServer.startForApp()
        // as a person's finger does: out of touch mode the sheet's first focusable (its drag handle) takes focus and shows
        // its tooltip, a pop-up that asks for a frame every frame, which the host runs without end
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    @After fun down() {
        opened.reversed().forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idle()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        server.stop()
    }

    private fun launch(intent: android.content.Intent) = Screens.idle(ActivityScenario.launch<Activity>(intent).also { opened += it })

    /** Opens the ranking sheet from Activity 103's ranking tag and waits for it to show [wanted]. */
    private fun rankingSheet(wanted: List<String>): Pair<Activity, List<String>> {
        val detail = launch(ActivityDetailActivity.createIntent(app, 103L))
        Screens.waitFor(detail) { "Area 1 Category 1" in it }
        assertTrue(Screens.describe(detail).toString(), Screens.tap(detail.window.decorView, "Area 1 Category 1"))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(RankingGoodsActivity::class.java.name, next?.component?.className)
        val ranking = launch(next)
        Screens.waitFor(ranking) { Screens.describeDialog().containsAll(wanted) }
        val sheet = Screens.describeDialog()
        assertTrue(sheet.toString() + server.state.log, sheet.containsAll(wanted))
        return ranking to sheet
    }

    @Test
    fun theRankingTagShowsTheAreasBestSellersOfItsCategoryMostBoughtFirst() {
        // Area 1's Category 1 activities: 103 (bought 121 times) and 100 (100 times); 101 is of Category 2.
        val (_, sheet) = rankingSheet(listOf("Area 1", "Category 1", "Category 2", "Activity 103", "Activity 100"))
        assertTrue(sheet.toString(), sheet.indexOf("Activity 103") < sheet.indexOf("Activity 100") && "Activity 101" !in sheet)
    }

    /** The sheet's view-all opens the area's activities of the tab's category (the by-category screen). */
    @Test
    @Config(qualifiers = "h1600dp")
    fun viewAllOpensTheAreasActivitiesOfTheCategory() {
        val (ranking, _) = rankingSheet(listOf("Category 1", "Activity 103"))
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.view_all)))
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(ranking).nextStartedActivity
        assertEquals(SybeRelActivity::class.java.name, next?.component?.className)
        val texts = Screens.waitFor(launch(next)) { "Activity 100" in it && "Activity 103" in it }
        assertTrue(texts.toString() + server.state.log, "Activity 100" in texts && "Activity 103" in texts && "Activity 101" !in texts)
    }

    @Test
    fun anotherTabShowsThatCategorysBestSellers() {
        val (ranking, _) = rankingSheet(listOf("Category 2", "Activity 103"))
        assertTrue(Screens.tap(ShadowDialog.getLatestDialog().window!!.decorView, "Category 2"))
        val shown: (List<String>) -> Boolean = { "Activity 101" in it && "Activity 103" !in it && "Activity 100" !in it }
        Screens.waitFor(ranking) { shown(Screens.describeDialog()) }
        val sheet = Screens.describeDialog()
        assertTrue(sheet.toString(), shown(sheet))
    }
}
