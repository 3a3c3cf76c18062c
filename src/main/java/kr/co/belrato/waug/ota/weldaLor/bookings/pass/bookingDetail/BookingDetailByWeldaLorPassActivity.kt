/*
 * Shows the details of one pass booking, identified by the "bookingNumber" and "bookingId" extras.
 * The activity closes at once if either extra is missing. Screen callbacks are routed to the
 * clipboard, URL and app openers, ticket info, refund detail, help and chat. Voucher downloads go
 * through a lazily built FileDownloadManager. Its completion receiver is registered in onResume
 * and unregistered in onPause, so the receiver is attached only between those two calls.
 */
package kr.co.belrato.waug.ota.weldaLor.bookings.pass.bookingDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import prilavo.BookingDetailByWeldaLorPassScreen
import channel.ChannelBootstrap
import app.download.FileDownloadManager
import kr.co.belrato.waug.ota.weldaLor.bookings.pass.refundDetail.RefundDetailByWeldaLorPassActivity
import kr.co.belrato.waug.ota.weldaLor.pass.ticketDetailInfo.WeldaLorPassTicketDetailInfoActivity
import waug.bases.extensions.setWaugContent as setScreenContent
import app.booking.util.ShareHelper
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData

class BookingDetailByWeldaLorPassActivity :
    BookingDetailByWeldaLorPassActivityBase() {

    companion object {
        /**
         * Fire-and-forget entry point that adds FLAG_ACTIVITY_NEW_TASK. startForResult below
         * leaves out the flag and launches through the caller's launcher so that a result can be
         * delivered back.
         */
        fun start(context: Context, bookingNumber: String, bookingId: Long) {
            val intent = Intent(context, BookingDetailByWeldaLorPassActivity::class.java).apply {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            bookingId: Long,
        ) {
            val intent = Intent(context, BookingDetailByWeldaLorPassActivity::class.java).apply {
                putExtra("bookingNumber", bookingNumber)
                putExtra("bookingId", bookingId)
            }
            launcher.launch(intent)
        }
    }

    /**
     * Built on first access. The lambda passed to it asks the system for permissions with request
     * code 0. Its first access comes from onResume, which uses the same instance as onPause and
     * showVouchers.
     */
    private val permissionLauncher: FileDownloadManager by lazy {
        FileDownloadManager(this) { permissions: Array<String> ->
            ActivityCompat.requestPermissions(this, permissions, 0)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing number becomes "" and a missing id becomes -1. Either sentinel ends the
        // activity before any content is set, so the screen never receives them. An id of 0 still
        // passes this check.
        val bookingNumber: String = intent.getStringExtra("bookingNumber") ?: ""
        val bookingId: Long = intent.getLongExtra("bookingId", -1L)
        if (bookingNumber.isEmpty() || bookingId == -1L) {
            finish()
            return
        }

        setScreenContent {
            BookingDetailByWeldaLorPassScreen(
                bookingNumber = bookingNumber,
                reservationId = bookingId,
                onFinish = ::finish,
                addToClipboard = { text -> ShareHelper.addToClipboard(this, text) },
                handleUrl = { email -> ShareHelper.openURL(this, email) },
                onClickPrilaVoInfo = { passInfo -> openTicketDetail(passInfo) },
                onClickDownloadVouchers = { vouchers -> showVouchers(vouchers) },
                onClickRailPlanner = { openRailPlannerApp() },
                onClickRefundInTraveler = { l, r -> openRefundDetail(bookingNumber, bookingId, l, r) },
                onClickRefund = { l ->
                    openRefundDetailDefault(
                        bookingNumber,
                        bookingId,
                        l
                    )
                },
                onClickPhoneInquiry = ::openHelp,
                onClickChatConsultation = ::openSupport,
            )
        }
    }

    public override fun onPause() {
        super.onPause()
        // Matches the registration in onResume. Unregistering here keeps every register call
        // paired with one unregister call across pause and resume cycles.
        permissionLauncher.unregisterCompletionReceiver()
    }

    public override fun onResume() {
        super.onResume()
        permissionLauncher.registerCompletionReceiver()
    }

    private fun openRefundDetail(
        bookingNumber: String,
        bookingId: Long,
        launcher: ActivityResultLauncher<Intent>,
        requestKey: Long,
    ) = RefundDetailByWeldaLorPassActivity.launch(
        this,
        launcher,
        bookingNumber,
        bookingId,
        requestKey
    )

    /**
     * Same as openRefundDetail but without a request key, using the shorter launch overload.
     */
    private fun openRefundDetailDefault(
        bookingNumber: String,
        bookingId: Long,
        launcher: ActivityResultLauncher<Intent>,
    ) = RefundDetailByWeldaLorPassActivity.launch(
        this,
        launcher,
        bookingNumber,
        bookingId
    )

    private fun openHelp() =
        ShareHelper.openHelp(this)

    private fun openSupport() =
        ChannelBootstrap.showMessenger(this)

    private fun openTicketDetail(passInfo: BookingDetailByWeldaLorPassViewData.ReservationInfo.PassInfo) =
        WeldaLorPassTicketDetailInfoActivity.start(this, passInfo.label, passInfo.conditions)

    /**
     * Voucher entries are queued on the shared download manager. Completion is reported through
     * the receiver registered in onResume.
     */
    private fun showVouchers(vouchers: List<String>) =
        permissionLauncher.enqueueDownloads(vouchers)

    /**
     * Opens another installed app by its package name through ShareHelper.
     */
    private fun openRailPlannerApp() =
        ShareHelper.openApp(this, "org.eurail.railplanner")
}
