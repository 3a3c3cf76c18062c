package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDateTime
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.RailBookingRoutes
import stubs.server.StandInServer

/**
 * A point-to-point trip's detail as the rail bookings list opens it (startForResult with the
 * booking's number and id): the trip the server holds, with its cancellation while the train is
 * still to leave, and none for a past trip; its print-at-home ticket's download is queued, and its
 * completion told.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BookingDetailByWeldaLorP2PActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }

    @After fun tearDown() {
        RailSteps.closeAll()
        server.stop()
    }

    private fun trip(upcoming: Boolean) = RailBookingRoutes(server.state).trips.first { it.departure.isAfter(LocalDateTime.now()) == upcoming }

    private fun open(upcoming: Boolean) = trip(upcoming)
        .let { t -> RailSteps.launch(OrderSteps.launched(app) { BookingDetailByWeldaLorP2PActivity.startForResult(app, it, t.number, t.id) }) }

    @Test
    fun showsTheMembersTripWithItsCancellation() {
        val texts = RailSteps.waitFor(open(upcoming = true)) { "TGV 6601" in it && "member1" in it && "refund_info_cancel_button" in it }
        assertTrue(texts.toString() + server.state.log, "TGV 6601" in texts && texts.any { it.endsWith(" Lyon") } && "member1" in texts && "refund_info_cancel_button" in texts)
    }

    /** The trip's date row shows its departure date, and its departure row the time before the station. */
    @Test
    fun theTripShowsItsDepartureDateAndTime() {
        val texts = RailSteps.waitFor(open(upcoming = true)) { "TGV 6601" in it }
        val date = texts.indexOf("label_date")
        // the date pattern (primary) on the date row, the time pattern (secondary) before the station
        assertEquals(listOf("ptp_primary_date_time_format", "label_departure", "ptp_secondary_date_time_format Paris"), texts.subList(date + 1, date + 4))
    }

    @Test
    fun aPastTripOffersNoCancellation() {
        val texts = RailSteps.waitFor(open(upcoming = false)) { "FR 9521" in it && "refund_info_message_none" in it }
        assertTrue(texts.toString() + server.state.log, "FR 9521" in texts && "refund_info_message_none" in texts && "refund_info_cancel_button" !in texts)
    }

    @Test
    fun theTicketDownloadIsQueuedAndItsCompletionTold() {
        val screen = open(upcoming = true)
        RailSteps.tap(screen, "pass_how_to_use_download_voucher")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        val file = "REF${trip(upcoming = true).id}.pdf"
        assertEquals("https://tickets.travel.example/$file", request.uri.toString())
        assertEquals(file, request.title)
        assertEquals(file, request.destination.lastPathSegment)
        assertEquals("downloadStarted", ShadowToast.getTextOfLatestToast())
        // the system's word that this download is done
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.id))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("downloadComplete", ShadowToast.getTextOfLatestToast())
    }
}
