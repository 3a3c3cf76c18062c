/*
 * Robolectric tests of a region's stay list, each run against a fresh StandInServer started before
 * the test and stopped after it. opened() calls AccommodationsActivity.launch for code "hotel", 3
 * adults and a children list [6]. It then takes the Intent Robolectric recorded as started from
 * the application and launches it in an ActivityScenario. One test checks the listed stays, their
 * prices and the extras handed to the detail screen on a tap; the other checks the order asked for
 * with OrderType.HIGH.
 */
package kr.co.belrato.waug.ota.accommodations.list

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.model.waus.WausFilterModel.OrderType
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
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

/** A region's stays as the stays home's search opens them (AccommodationsActivity.launch). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Check-in is 10 days and check-out 12 days from today, so on every run the dates are in the
     * future and span two nights.
     */
    private val checkIn = LocalDate.now().plusDays(10)
    private val checkOut = LocalDate.now().plusDays(12)

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(areaIds: List<Long>, sortType: OrderType = OrderType.POPULAR): Activity {
        AccommodationsActivity.launch(app, "hotel", areaIds, checkIn, checkOut, 3, listOf(6), sortType)
        // nextStartedActivity is null if launch started nothing, which makes
        // ActivityScenario.launch fail.
        return Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
    }

    @Test
    fun listsTheRegionsStaysAndOpensThePickedOneForTheStay() {
        val screen = opened(listOf(1001L))
        // Waits for the last stay and its price, so the list has loaded before the checks below.
        val texts = Screens.waitFor(screen) { "Business hotel Area 1 3" in it && "￦ 136,000" in it }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts && "Resort Area 1 2" in texts && "Business hotel Area 1 3" in texts)
        // each stay's lowest night, as the server prices it
        assertTrue(texts.toString(), listOf("￦ 102,000", "￦ 119,000", "￦ 136,000").all { it in texts })
        // Only area 1001 was asked for, so no stay of Area 2 may appear.
        assertTrue(texts.toString(), "Hotel Area 2 1" !in texts)

        assertTrue(Screens.tap(screen.window.decorView, "Resort Area 1 2"))
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(AccommodationDetailActivity::class.java.name, detail.component!!.className)
        // The expected id is 10000 plus ten times Area 1's id, plus 1 for its second stay. An area
        // id of 5, for example, gives 10051.
        assertEquals(10000L + server.state.areas.first { it.title == "Area 1" }.id * 10 + 1, detail.getLongExtra("accommodationId", 0))
        // The stay's dates and guests go to the detail unchanged.
        assertEquals(checkIn, detail.getSerializableExtra("checkInDate"))
        assertEquals(checkOut, detail.getSerializableExtra("checkOutDate"))
        assertEquals(3, detail.getIntExtra("adultCount", 0))
        assertEquals(listOf(6), detail.getIntegerArrayListExtra("children"))
    }

    /** The order the search passes (SortAccommodations): HIGH lists the dearest stay first. */
    @Test
    fun listsTheStaysInTheOrderTheSearchAsked() {
        // Dearest first, by the prices the first test checks: 136,000, then 119,000, then 102,000.
        val titles = listOf("Business hotel Area 1 3", "Resort Area 1 2", "Hotel Area 1 1")
        val texts = Screens.waitFor(opened(listOf(1001L), OrderType.HIGH)) { t -> titles.all { it in t } }
        // filter keeps the screen's order, so the equality holds only when the titles are shown in
        // exactly this order.
        assertEquals(texts.toString(), titles, texts.filter { it in titles })
    }
}
