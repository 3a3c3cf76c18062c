/*
 * Shows the user's rental bookings and needs no intent extras. Tapping a booking opens the detail
 * screen for a result through a launcher supplied by the Compose screen, so the list is the one
 * that receives codes such as the refund result. A voucher opens the ticket screen directly, and
 * the empty state leads to the rental main screen. Calendar adds here log no tracking event.
 */
package kr.co.belrato.waug.ota.renbevan.bookings.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.util.addToCalendar
import booking.calendar3.BookingsByRenbevanScreen
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanMainActivity
import kr.co.belrato.waug.ota.renbevan.RenbevanTicketActivity
import kr.co.belrato.waug.ota.renbevan.bookings.detail.BookingDetailByRenbevanActivity
import waug.bases.extensions.setWaugContent

class BookingsByRenbevanActivity : BookingsByRenbevanActivityBase() {

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can also open the list.
         */
        fun start(context: Context) {
            val starter = Intent(context, BookingsByRenbevanActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // onClickBooking passes on the screen's own launcher, so the detail result is handled
            // by the screen and not by this activity.
            BookingsByRenbevanScreen(
                onFinish = { finish() },
                onRequestSignIn = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
                addCalendar = {
                    addToCalendar(it.title, it.allDay, it.startDateTime, it.endDateTime, it.location, it.description)
                },
                onClickBooking = { launcher, bookingNumber, bookingId ->
                    BookingDetailByRenbevanActivity.startForResult(
                        context = this,
                        launcher = launcher,
                        bookingNumber = bookingNumber,
                        bookingId = bookingId,
                    )
                },
                onClickViewVoucher = { bookingNumber, bookingId ->
                    RenbevanTicketActivity.start(this, bookingNumber, bookingId)
                },
                onClickEmpty = { RenbevanMainActivity.start(this) },
            )
        }
    }

}
