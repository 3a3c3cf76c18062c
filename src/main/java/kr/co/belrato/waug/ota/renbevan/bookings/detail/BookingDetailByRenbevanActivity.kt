/*
 * Shows the details of one rental booking, identified by a booking number and a booking id that
 * arrive as intent extras. Callers open it with start, which gives no result, or with
 * startForResult, which routes the result back through the caller's launcher. onCreate checks both
 * extras first and then hands a Compose screen a set of callbacks that lead to sign-in, the
 * calendar, the clipboard, the voucher screen, a phone call or chat.
 */
package kr.co.belrato.waug.ota.renbevan.bookings.detail

import analytics.AddedCalendarEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.addToCalendar
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callWAUG
import app.booking.util.toast
import bookingdetail.BookingDetailByRenbevanScreen
import channel.ChannelBootstrap
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import tracking.EventTracker
import waug.bases.extensions.setWaugContent

class BookingDetailByRenbevanActivity : BookingDetailByRenbevanActivityBase() {

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can also call this; the
         * caller gets no result back.
         */
        fun start(
            context: Context,
            bookingNumber: String,
            bookingId: Long
        ) {
            val starter = Intent(context, BookingDetailByRenbevanActivity::class.java)
                .putExtra("bookingNumber", bookingNumber)
                .putExtra("bookingId", bookingId)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }

        /**
         * Leaves out the new-task flag and launches through the caller's launcher, so a code set
         * here (such as 1000 after a refund) reaches that launcher's callback.
         */
        fun startForResult(
            context: Context,
            launcher: ActivityResultLauncher<Intent>,
            bookingNumber: String,
            bookingId: Long
        ) {
            val starter = Intent(context, BookingDetailByRenbevanActivity::class.java)
                .putExtra("bookingNumber", bookingNumber)
                .putExtra("bookingId", bookingId)
            launcher.launch(starter)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing booking number becomes "" and a missing id becomes -1, and either one ends the
        // screen before anything is composed, so later callbacks can rely on both values; a real
        // id of -1 would be rejected as well.
        val mainRent = intent.getStringExtra("bookingNumber") ?: ""
        val mainId = intent.getLongExtra("bookingId", -1)
        if (mainRent == "" || mainId == -1L) {
            finish()
            return
        }

        setWaugContent {
            // Voucher and refund callbacks reuse the checked mainRent/mainId; setResult(1000) only
            // stores the code, which is sent when the activity finishes, and a calendar add here
            // also logs a rental-car, order-detail tracking event.
            BookingDetailByRenbevanScreen(
                bookingNumber = mainRent,
                bookingId = mainId,
                onFinish = { finish() },
                onRequestSignIn = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
                showToastMessage = { toast(it) },
                // Result code the calling screen checks after a cancellation
                successToRefund = { setResult(1000) },
                addCalendar = {
                    addToCalendar(it.title, it.allDay, it.startDateTime, it.endDateTime, it.location, it.description)
                    EventTracker.addedCalendarEventMapper.mapToEvent(
                        AddedCalendarEvent.AddedCalendarProductType.RENTAL_CAR,
                        AddedCalendarEvent.AddedCalendarScreenType.ORDER_DETAIL,
                    )
                },
                onClickCopy = { addToClipboard(it) },
                onClickViewVoucher = {
                    RenbevanTicketActivity.start(
                        context = this,
                        bookingNumber = mainRent,
                        bookingId = mainId
                    )
                },
                onClickPhoneInquiry = { callWAUG() },
                onClickChatConsultation = { ChannelBootstrap.showMessenger(this) },
            )
        }
    }

}
