package kr.co.belrato.waug.ota.accommodations.bookings.list

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.accommodations.bookings.detail.BookingDetailByAccommodationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** The member's stays as my page opens them (FensaDexActivity.start): upcoming and completed tabs, and a stay's detail. */
@RunWith(RobolectricTestRunner::class)
class FensaDexActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    private fun open() = FensaDexActivity.start(app).let { Screens.follow(shadowOf(app).nextStartedActivity!!) }

    @Test
    fun upcomingTabListsThePaidStayToCome() {
        val texts = Screens.waitFor(open()) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts && "paid" in texts && "completed_checkout" !in texts)
    }

    @Test
    fun completedTabListsThePastStay() {
        val screen = open()
        Screens.waitFor(screen) { "paid" in it }
        assertTrue(Screens.tap(screen.window.decorView, "bookings_by_accommodation_tabs_1"))
        // the pager may keep the upcoming page composed beside it, so only the completed page's own label is read
        // its price follows the label (weekend nights cost more, so the amount depends on the day)
        val texts = Screens.waitFor(screen) { "completed_checkout" in it && it.drop(it.indexOf("completed_checkout")).any { t -> t.startsWith("₩ ") } }
        assertTrue(texts.toString(), texts.drop(texts.indexOf("completed_checkout")).any { it.startsWith("₩ ") })
    }

    /** A stay's add-to-calendar asks first; the screen's state is saved with that question open (the app goes to the background) without a crash. */
    @Test
    fun theAddCalendarQuestionOutlivesSavingTheScreen() {
        val screen = open()
        val add = app.getString(kr.co.belrato.waug.R.string.booking_add_calendar)
        Screens.waitFor(screen) { add in it }
        assertTrue(Screens.tap(screen.window.decorView, add))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, Bundle())
    }

    private fun openDetail(): Pair<android.app.Activity, String> {
        val screen = open()
        Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(Screens.tap(screen.window.decorView, "Hotel Area 1 1"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        return Screens.idle(ActivityScenario.launch(started)) to started.getStringExtra("bookingNumber")!!
    }

    /** The paid refundable stay to come is cancelled from its detail with a reason: the server refunds it and the screen shows its answer. */
    @Test
    fun aStayToComeIsCancelledFromItsDetail() {
        val (detail, number) = openDetail()
        Screens.waitFor(detail) { "refund_requestable_message" in it }
        assertTrue(Screens.tap(detail.window.decorView, "refund_requestable_message"))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(Screens.tap(dialog, "refundReasonOption0") && Screens.tap(dialog, app.getString(kr.co.belrato.waug.R.string.confirm)))
        val texts = Screens.waitFor(detail) { "refund_completed_message" in it }
        assertTrue(texts.toString() + server.state.log, "refund_completed_message" in texts &&
            server.state.log.any { it.startsWith("DELETE /v1/accommodations/bookings/$number") })
    }

    @Test
    fun aStayOpensItsBookingDetail() {
        val screen = open()
        val price = Screens.waitFor(screen) { "Hotel Area 1 1" in it }.first { it.startsWith("₩ ") }
        assertTrue(Screens.tap(screen.window.decorView, "Hotel Area 1 1"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(BookingDetailByAccommodationActivity::class.java.name, started.component?.className)
        val detail = Screens.idle(ActivityScenario.launch(started))
        val texts = Screens.waitFor(detail) { "Hotel Area 1 1" in it }
        // the payment rows show the booking's price, as the list does
        assertTrue(texts.toString(), texts.count { it == price } >= 2)
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts && "paid" in texts &&
            "GET /v1/accommodations/bookings/${started.getStringExtra("bookingNumber")}" in server.state.log)
    }
}
