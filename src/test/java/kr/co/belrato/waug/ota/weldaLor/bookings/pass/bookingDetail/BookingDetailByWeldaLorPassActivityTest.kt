/*
 * Walks from the pass tab of the rail bookings list to a pass's detail, as a signed-in member
 * would. It taps the list's booking button and follows the activity that tap starts. Once the
 * server answers, it checks that the detail shows the pass name, the member and the travel class.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.booking.model.MiveVanType
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.weldaLor.bookings.main.BookingsByWeldaLorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A rail pass booking's detail as the rail bookings list opens it (tapping the pass): the pass and its travellers from the server. */
@RunWith(RobolectricTestRunner::class)
class BookingDetailByWeldaLorPassActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsThePassFromTheList() {
        BookingsByWeldaLorActivity.start(app, MiveVanType.Pass)
        val list = Screens.follow(shadowOf(app).nextStartedActivity!!)
        Screens.waitFor(list) { "Pass of 3 countries" in it }
        // Screens.tap reports whether something showing that text was tapped; the idle lets the
        // started activity be recorded.
        assertTrue(Screens.tap(list.window.decorView, "booking_button_text"))
        shadowOf(Looper.getMainLooper()).idle()
        // The tap must start BookingDetailByWeldaLorPassActivity itself, which is checked by its
        // exact class below.
        val detail = Screens.follow(shadowOf(list).nextStartedActivity!!)
        assertEquals(BookingDetailByWeldaLorPassActivity::class.java, detail.javaClass)
        val texts = Screens.waitFor(detail) { "Pass of 3 countries" in it && "member1" in it }
        assertTrue(texts.toString() + server.state.log, "Pass of 3 countries" in texts && "member1" in texts && "travelClassStandard" in texts)
    }
}
