/*
 * Shows the details of one booking whose number and id arrive as intent extras, and closes at once
 * if either is missing. Each callback of the Compose detail screen is mapped to a local action
 * (toast, URL, calendar, clipboard, call, chat) or to starting another booking activity with the
 * same number and id. Voucher downloads go through a lazily built FileDownloadManager, whose
 * completion receiver is registered in onResume and unregistered in onPause. Callers open the
 * screen through start or startForResult.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.ptp.bookingDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import channel.ChannelBootstrap
import weldaLor.ptp.details.BookingDetailScreen
import app.download.FileDownloadManager
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.refundDetail.RefundDetailByWeldaLorPTPActivity
import kr.co.belrato.waug.ota.weldaLor.bookings.ptp.travelersInfo.BookingTravelersInfoByWeldaLorPTPActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import app.booking.util.addToCalendar
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callWAUG
import app.booking.util.openPackage
import app.booking.util.openURL
import app.booking.util.toast

class BookingDetailByWeldaLorP2PActivity :
    BookingDetailByWeldaLorP2PActivityBase() {

    /**
     * Built on first access, which is normally the first onResume; its permission callback
     * forwards the requested permissions to the system dialog with request code 0.
     */
    private val viewModel: FileDownloadManager by lazy {
        FileDownloadManager(this) { permissions ->
            ActivityCompat.requestPermissions(this, permissions, 0)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra becomes "", so absent and empty are both rejected; returning after
        // finish keeps the content from being set.
        val bookingNumber = intent.getStringExtra("bookingNumber") ?: ""
        if (bookingNumber.isEmpty()) { finish(); return }

        // -1 marks an absent extra, so a booking whose real id is -1 would also close the screen.
        val bookingId = intent.getLongExtra("bookingId", -1L)
        if (bookingId == -1L) { finish(); return }

        setWaugContent {
            // The refund callback receives its launcher from the screen, so the refund activity's
            // result goes back to the screen rather than to this activity.
            BookingDetailScreen(
                bookingNumber                    = bookingNumber,
                bookingId                        = bookingId,
                onFinish                         = { finish() },
                showToastMessage                 = { message -> toast(message) },
                handleUrl                        = { url -> openURL(url) },
                addCalendar                      = { data -> addToCalendar(this, data.title,
                    data.allDay, data.startDateTime, data.endDateTime, data.location, data.description) },
                addToClipboard                   = { text -> addToClipboard(text) },
                onClickDownloadVouchers          = { attachments -> viewModel.enqueueDownloads(attachments) },
                onClickRailPlanner               = {  openPackage(this, "org.eurail.railplanner")  },
                onClickTicketInfo                = { legCode
                                                         -> WeldaLorPTPTicketInfoActivity.start(this, bookingNumber, bookingId, legCode)},
                onClickTravelerList              = { BookingTravelersInfoByWeldaLorPTPActivity.start(this, bookingNumber, bookingId) },
                onClickService                   = { vehicleName, services ->
                                                WeldaLorPTPServicesActivity.start(this, vehicleName, services) },
                onClickRefund                    = {
                    launcher, requestId, isRefund ->
                        RefundDetailByWeldaLorPTPActivity.launch(this, launcher, requestId, isRefund)
                },
                onClickCall                      = { callWAUG() },
                onClickIndividualChatConsultation = { ChannelBootstrap.showMessenger(this);}
            )
        }
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so download completions are only received
        // while this activity is in the foreground.
        viewModel.unregisterCompletionReceiver()
    }

    override fun onResume() {
        super.onResume()
        viewModel.registerCompletionReceiver()
    }

    companion object {


        fun start(context: Context, bookingNumber: String, bookingId: Long) {
            context.startActivity(Intent(context, BookingDetailByWeldaLorP2PActivity::class.java).apply {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
                // Assigning flags replaces any others; the new-task flag lets a non-activity
                // context start this activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        /**
         * No new-task flag is set here, so the result is delivered to the caller's launcher.
         */
        fun startForResult(context: Context, launcher : ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, BookingDetailByWeldaLorP2PActivity::class.java).apply {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
            }
            launcher.launch(intent)
        }
    }
}
