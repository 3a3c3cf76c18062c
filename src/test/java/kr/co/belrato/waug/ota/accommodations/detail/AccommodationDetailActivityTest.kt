/*
 * Opens a hotel's detail for one night through AccommodationDetailActivity.start, with a chosen
 * check-in and adult count, and launches the intent that start produces. The StandInServer's hotel
 * and room ids follow fixed rules. Each test waits for the last room, Family, to appear and then
 * reads the room names and won-prefixed prices. Two adults see all three rooms, while four adults,
 * or the night the Standard room is sold out, drop Standard. Rates are listed in ascending order.
 * Tapping Deluxe must start the room detail with its ids, agentPriceId, check-in date and adult
 * count as extras.
 */
package kr.co.belrato.waug.ota.accommodations.detail

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.ota.accommodations.roomDetail.AccommodationRoomDetailActivity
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

/** A stay's detail as the region's list opens it (AccommodationDetailActivity.start): its rooms and rates for the dates and guests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /** The first hotel of Area 1; its rooms are id * 10 + 0 (Standard, up to 3 guests), 1 (Deluxe, 4), 2 (Family, 5). */
    private val id get() = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(checkIn: LocalDate, adults: Int): Activity {
        // The check-out is always the day after the check-in, so every test books a single night.
        AccommodationDetailActivity.start(app, id, checkIn, checkIn.plusDays(1), adults)
        return Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
    }

    @Test
    fun showsTheRoomRatesAndOpensThePickedRate() {
        val checkIn = LocalDate.now().plusDays(7)
        val screen = opened(checkIn, 2)
        // Waiting for Family, the last room, ensures the whole room list has loaded.
        val texts = Screens.waitFor(screen) { "Family (44㎡)" in it }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts && "Standard (20㎡)" in texts && "Deluxe (32㎡)" in texts)

        assertTrue(Screens.tap(screen.window.decorView, "Deluxe (32㎡)"))
        shadowOf(Looper.getMainLooper()).idle()
        val room = shadowOf(screen).nextStartedActivity
        assertEquals(AccommodationRoomDetailActivity::class.java.name, room.component!!.className)
        assertEquals(id, room.getLongExtra("accommodationId", 0))
        // Deluxe is the room with suffix 1 under the id rule, so its id is id * 10 + 1.
        assertEquals(id * 10 + 1, room.getLongExtra("roomId", 0))
        // agentPriceId joins the room id and the agencyId extra with a dash, so both extras must
        // agree with it.
        assertEquals("${id * 10 + 1}-${room.getIntExtra("agencyId", 0)}", room.getStringExtra("agentPriceId"))
        assertEquals(checkIn, room.getSerializableExtra("checkInDate"))
        assertEquals(2, room.getIntExtra("adultCount", 0))
    }

    @Test
    fun roomsTooSmallForTheGuestsAreNotOffered() {
        // Four adults exceed Standard's limit of three but fit Deluxe's limit of four.
        val texts = Screens.waitFor(opened(LocalDate.now().plusDays(7), 4)) { "Family (44㎡)" in it }
        assertTrue(texts.toString(), "Deluxe (32㎡)" in texts && "Standard (20㎡)" !in texts)
    }

    @Test
    fun aSoldOutRoomIsNotOffered() {
        // The stand-in sells out room r on the night today + d when (r + d) % 11 == 0: the Standard room here.
        val day = (7L..17L).first { (id * 10 + it) % 11 == 0L }
        // Because 7..17 covers all eleven remainders, such a day always exists. For example, hotel
        // 10010 has Standard room 100100, which is 11 × 9100, so day 11 is picked.
        val texts = Screens.waitFor(opened(LocalDate.now().plusDays(day), 2)) { "Family (44㎡)" in it }
        assertTrue(texts.toString(), "Deluxe (32㎡)" in texts && "Standard (20㎡)" !in texts)
    }

    /** The rates of all rooms come cheapest first (PriceMergeTransform). */
    @Test
    fun listsTheRatesCheapestFirst() {
        val texts = Screens.waitFor(opened(LocalDate.now().plusDays(7), 2)) { "Family (44㎡)" in it }
        // Each won-prefixed text is reduced to its digits, so a price written with separators such
        // as 120,000 becomes 120000.
        val prices = texts.filter { it.startsWith("￦") }.map { it.filter(Char::isDigit).toLong() }
        assertTrue(texts.toString(), prices.size >= 6)
        // The list equals its sorted copy only if the prices are shown in non-decreasing order.
        assertEquals(texts.toString(), prices.sorted(), prices)
    }
}
