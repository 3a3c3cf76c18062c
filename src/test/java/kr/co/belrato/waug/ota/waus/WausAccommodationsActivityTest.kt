/*
 * Drives the Waus stay list, detail, room and price-calendar screens against StandInServer, and
 * some accommodation model extension functions directly. The tests use local helpers rather than
 * RentalCarSteps. textsWhen polls with plain idles for up to 15 s, withText finds a TextView by
 * exact text, and tap clicks it and follows the activity started for a result. The usual path goes
 * from the detail, through the room preview, to the room, then through btnCheckInOut to the
 * calendar. Deep-link tests launch an ACTION_VIEW intent directly and inspect the "filterModel"
 * JSON handed to the room. App-wide settings changed by a test, such as the currency and Remote
 * Config values, are reset in finally blocks.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import calendar.CalendarDate
import java.net.URL
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailInfoDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailRoomDetailDTO
import kr.co.belrato.waug.extensions.models.ota.accommodations.details.getAttrs
import kr.co.belrato.waug.extensions.models.ota.accommodations.getDefaultInfo
import kr.co.belrato.waug.extensions.models.ota.accommodations.getFacilities
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.util.CurrencyHelper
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

/**
 * The Waus stay screens against the stand-in's catalog: the list of an area's stays, a stay's
 * detail with its rooms and prices, its room screen and the room's calendar of prices.
 */
@RunWith(RobolectricTestRunner::class)
class WausAccommodationsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** Idles the main looper until the screen's texts satisfy [done] (the requests run on other threads). */
    private fun Activity.textsWhen(done: (List<String>) -> Boolean): List<String> {
        // The deadline is 15 s. idle() runs only tasks already due and, unlike the shared helper's
        // idleFor, does not advance the looper clock or force a draw.
        val end = System.currentTimeMillis() + 15_000
        // The first read happens before any wait, so a condition already met returns at once.
        var texts = Screens.describe(this)
        while (!done(texts) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            texts = Screens.describe(this)
        }
        return texts
    }

    private fun opened(start: () -> Unit): Activity {
        start()
        // Follows the intent that the start helper left as the application's next started
        // activity.
        return Screens.follow(shadowOf(app).nextStartedActivity!!)
    }

    /**
     * Depth-first in child order, matching the whole text exactly; returns null when no TextView
     * shows it.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the view showing [text] and opens the screen it starts for a result. */
    private fun Activity.tap(text: String): Activity {
        // The !! fails the test when no view shows the text.
        window.decorView.withText(text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click must have started an activity for a result; its intent is followed to get that
        // screen.
        return Screens.follow(shadowOf(this).nextStartedActivityForResult.intent)
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun areaSearchListsTheAreasStays() {
        // A hotel filter whose destination carries only area id 1001.
        val filter = WausFilterModel().apply {
            code = "hotel"
            setDestinationData(AccommodationDestinationDTO(name = "Area 1", areaIds = listOf(1001L)))
        }
        val screen = opened { WausAccommodationsActivity.start(app, filter) }
        // Waits for the second stay, then asserts both stays. It also asserts that another area's
        // stay is absent, showing that the area filter reached the request.
        val texts = screen.textsWhen { "Resort Area 1 2" in it }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts && "Resort Area 1 2" in texts)
        assertFalse(texts.toString(), "Hotel Area 2 1" in texts)
    }

    /** A list link whose check-in is not an ISO date leaves the dates out and lists the area's stays. */
    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun aListLinkWithAnUnreadableDateListsTheAreasStays() {
        // The check-in is next year's number followed by ".1.5", dot-separated rather than
        // yyyy-MM-dd. The expected result is that the date is ignored, not that the list fails.
        val link = "waugapp://waus/list?code=hotel&areaIds=1001&checkInDate=${LocalDate.now().year + 1}.1.5"
        // Launched straight from the link intent with its class set, so the activity reads its
        // filter from the intent's data.
        val screen = Screens.idle(ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, WausAccommodationsActivity::class.java)))
        val texts = screen.textsWhen { "Hotel Area 1 1" in it }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts)
    }

    @Test
    fun detailShowsTheStayWithItsRoomsAndOpensTheRoomAndItsCalendar() {
        val filter = WausFilterModel().apply {
            code = "hotel"
            setAccommodationData(10010L, "Hotel Area 1 1")
        }
        val detail = opened { WausAccommodationDetailActivity.startActivity(app, filter) }
        // Waits for both the room name and a ₩-prefixed price, since prices can arrive after the
        // room list.
        val texts = detail.textsWhen { t -> "Standard (20㎡)" in t && t.any { it.startsWith("₩") } }
        assertTrue(texts.toString(), "Hotel Area 1 1" in texts && "Standard (20㎡)" in texts)
        val prices = texts.filter { it.startsWith("₩") }
        assertTrue(texts.toString(), prices.isNotEmpty())

        // The room preview's text is tapped, and tap returns the room screen it started.
        val room = detail.tap("waus_detail_preview_room")
        assertEquals(WausAccommodationRoomActivity::class.java, room.javaClass)
        val roomTexts = room.textsWhen { t -> t.any { "Standard" in it } && t.any { it.startsWith("₩") } }
        assertTrue(roomTexts.toString(), roomTexts.any { "Standard" in it } && roomTexts.any { it.startsWith("₩") })

        // btnCheckInOut starts the calendar for a result, which the next lines follow.
        room.findViewById<View>(kr.co.belrato.waug.R.id.btnCheckInOut).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val calendar = Screens.follow(shadowOf(room).nextStartedActivityForResult.intent)
        assertEquals(WausCalendarPriceActivity::class.java, calendar.javaClass)
        // The calendar's prices start with the fullwidth won sign ￦, not the ₩ used on the detail
        // and room screens.
        val calendarTexts = calendar.textsWhen { t -> t.any { it.startsWith("￦") } }
        assertTrue(calendarTexts.toString(), calendarTexts.any { it.startsWith("￦") })
    }

    /** A waiting notice set in Remote Config shows on a stay the accommodation confirms, beside its refund info. */
    @Test
    @Config(qualifiers = "w411dp-h4000dp")
    fun theWaitingNoticeShowsBesideTheRefundInfo() {
        // The same notice under three language keys, so it shows whatever the device's language.
        val notice = """{"ko":"Waiting notice","en":"Waiting notice","ja":"Waiting notice"}"""
        // Both keys are set, and the finally block sets an empty map so later tests do not see the
        // notice.
        FirebaseRemoteConfig.getInstance().activate(mapOf("msg_waus_detail_description_waiting_reservation" to notice, "test_msg_waus_detail_description_waiting_reservation" to notice))
        try {
            val filter = WausFilterModel().apply { code = "hotel"; setAccommodationData(10012L, "Hotel Area 1 3") }
            val detail = opened { WausAccommodationDetailActivity.startActivity(app, filter) }
            // The refund text is matched as a substring, since it sits inside a longer line.
            val texts = detail.textsWhen { t -> "Waiting notice" in t && t.any { "free until 8 days" in it } }
            assertTrue(texts.toString(), "Waiting notice" in texts && texts.any { "free until 8 days" in it })
        } finally {
            FirebaseRemoteConfig.getInstance().activate(emptyMap())
        }
    }

    /**
     * Booking the room as a signed-in member (paying in KRW, as the stays book) creates the booking
     * on the server and opens the guest form for its number.
     */
    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun bookingTheRoomOpensTheGuestFormOfTheNewBooking() {
        // Signing in is needed for the submit to create a booking.
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        // Saved so the finally block can restore the app-wide currency even when an assertion
        // fails.
        val currency = CurrencyHelper.getCurrency(app)
        CurrencyHelper.setCurrency(app, "KRW")
        try {
            val filter = WausFilterModel().apply {
                code = "hotel"
                setAccommodationData(10010L, "Hotel Area 1 1")
            }
            val detail = opened { WausAccommodationDetailActivity.startActivity(app, filter) }
            detail.textsWhen { t -> "Standard (20㎡)" in t && t.any { it.startsWith("₩") } }
            val room = detail.tap("waus_detail_preview_room")
            // Waits for the room's price before submitting, so the booking has a price to send.
            room.textsWhen { t -> t.any { it.startsWith("₩") } }

            room.findViewById<View>(kr.co.belrato.waug.R.id.btnSubmit).performClick()
            val form = Screens.nextStarted(room, 10_000, null)!!
            assertEquals(OrdersUserInfoActivity::class.java.name, form.component?.className)
            // The booking number the guest form was opened for.
            val number = form.getStringExtra(OrdersUserInfoActivity.EXTRA_ORDER_NUM)
            // Fetches that booking from the server directly. The request uses the "Token" scheme,
            // and the body must name the stay.
            val c = URL(server.baseUrl + "v1/accommodations/bookings/$number").openConnection()
            c.setRequestProperty("Authorization", "Token $token")
            val booking = c.getInputStream().bufferedReader().readText()
            assertTrue(booking, "Hotel Area 1 1" in booking)
        } finally {
            CurrencyHelper.setCurrency(app, currency)
        }
    }

    @Test
    fun detailOfAStayTheServerDoesNotKnowCloses() {
        val filter = WausFilterModel().apply {
            code = "hotel"
            // An id the server has no stay for.
            setAccommodationData(99999L, "Gone")
        }
        WausAccommodationDetailActivity.startActivity(app, filter)
        // Launched without follow, so the test can watch the activity finish on its own.
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
        val end = System.currentTimeMillis() + 15_000
        // Polls for up to 15 s until the screen finishes after the failed lookup.
        while (!detail.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(detail.isFinishing)
        // The filter's title "Gone" must not have been drawn before closing.
        assertFalse(Screens.describe(detail).toString(), "Gone" in Screens.describe(detail))
    }

    /** A link to a stay's detail with dates and guests (as the detail's share link writes it) sets the detail's filter, which its room opens with. */
    @Test
    fun aDetailLinkSetsTheFilterOfItsDatesAndGuests() {
        val checkIn = LocalDate.now().plusDays(10)
        // Check-in 10 days ahead, check-out two days later, and room=3,5 as the guests value.
        val link = "waugapp://waus/detail/10010?checkInDate=$checkIn&checkOutDate=${checkIn.plusDays(2)}&room=3,5"
        val detail = Screens.idle(ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, WausAccommodationDetailActivity::class.java)))
        detail.textsWhen { t -> "Standard (20㎡)" in t && t.any { it.startsWith("₩") } }
        // Opening the room hands it the detail's filter as JSON in the "filterModel" extra.
        detail.window.decorView.withText("waus_detail_preview_room")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val json = shadowOf(detail).nextStartedActivityForResult.intent.getStringExtra("filterModel")
        val filter = Gson().fromJson(json, WausFilterModel::class.java)
        // The filter holds dates with spaced dashes: an ISO yyyy-MM-dd becomes yyyy - MM - dd.
        val days = listOf(checkIn, checkIn.plusDays(2)).map { it.toString().replace("-", " - ") }
        // Both dates and the guests value must come through in the filter.
        assertEquals(json, days + "3,5", listOf(filter.checkInDate, filter.checkOutDate, filter.roomInfo.roomInfo))
    }

    /** A detail link with only a check-out date, today's, keeps the detail's default dates rather than a check-in of yesterday. */
    @Test
    fun aDetailLinkCheckingOutTodayKeepsTheDefaultDates() {
        // Only a check-out is given, and it is today.
        val link = "waugapp://waus/detail/10010?checkOutDate=${LocalDate.now()}"
        val detail = Screens.idle(ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, WausAccommodationDetailActivity::class.java)))
        detail.textsWhen { t -> "Standard (20㎡)" in t }
        detail.window.decorView.withText("waus_detail_preview_room")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val json = shadowOf(detail).nextStartedActivityForResult.intent.getStringExtra("filterModel")
        // The check-in stays the default of today plus seven days, in spaced-dash form, rather
        // than the day before the link's check-out.
        assertEquals(json, LocalDate.now().plusDays(7).toString().replace("-", " - "), Gson().fromJson(json, WausFilterModel::class.java).checkInDate)
    }

    /** Picking the same day twice on the calendar of prices clears the pick and keeps confirm from returning it. */
    @Test
    fun aSameDayRangeOnTheCalendarIsNotConfirmed() {
        // Tomorrow, plus the next day as the starting check-out.
        val day = LocalDate.now().plusDays(1)
        val dates = listOf(day, day.plusDays(1)).map { it.toString().replace("-", " - ") }
        val intent = Intent(app, WausCalendarPriceActivity::class.java).putExtra("accommodationId", 10010L)
            .putExtra("checkInDate", dates[0]).putExtra("checkOutDate", dates[1]).putExtra("guest", WausFilterModel().roomInfo.roomInfo)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.textsWhen { t -> t.any { it.startsWith("￦") } }
        // Calendar cells are tagged under R.id.testTag with "calendar_cell_" followed by the
        // CalendarDate's text.
        val tag = "calendar_cell_" + CalendarDate(day.year, day.monthValue, day.dayOfMonth)
        // Depth-first search for the view carrying that tag; returns null when no cell has it.
        fun View.withTag(): View? = if (getTag(kr.co.belrato.waug.R.id.testTag) == tag) this
            else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withTag() } }
        // Clicking the same cell twice picks the same day as both start and end.
        repeat(2) {
            screen.window.decorView.withTag()!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        screen.findViewById<View>(kr.co.belrato.waug.R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen is still open, so confirm did not return the cleared pick.
        assertFalse(screen.isFinishing)
    }

    /** The detail's tags without an attraction group and a room's infos without details, tags or an amenity list show no line for them. */
    @Test
    fun missingTagGroupsShowNoLineForThem() {
        // The tags hold only a "facility" group, so the only item produced is "Pool".
        val attrs = AccommodationDetailInfoDTO(tags = """{"facility":["Pool"]}""").getAttrs(app)
        assertEquals(listOf("Pool"), attrs.flatMap { it.items })
        // Two shapes of infos are tried: an empty object, and empty details and tags objects.
        for (infos in listOf("{}", """{"details":{},"tags":{}}""")) {
            val price = AccommodationPriceDTO().apply { roomInfo = AccommodationDetailRoomDTO(detail = AccommodationDetailRoomDetailDTO(infos = infos)) }
            assertEquals("", price.getFacilities())
            // With no details, the default info is just the bullet character followed by a space.
            assertEquals("\u2022 ", price.getDefaultInfo(app).toString())
        }
    }
}
