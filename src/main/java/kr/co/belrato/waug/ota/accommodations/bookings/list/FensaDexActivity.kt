/*
 * Hosts FensaDexScreen as this activity's content and connects each of its callbacks to an Android
 * action: closing, routing links through UrlRouter, starting sign-in or booking detail, adding a
 * calendar event and opening the dialer. The screen hands in the launchers for sign-in and booking
 * detail, so their results go back to the screen rather than to this activity. The companion start
 * helper opens the activity in a new task.
 */
package kr.co.belrato.waug.ota.accommodations.bookings.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.util.ShareHelper
import app.navigation.UrlRouter
import fensadex.FensaDexScreen
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.accommodations.bookings.detail.BookingDetailByAccommodationActivity
import waug.bases.extensions.setWaugContent

class FensaDexActivity : FensaDexBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWaugContent {
            // Each calendar field is copied one to one from the screen's calendar data into
            // ShareHelper.addToCalendar, and the booking number, id or phone is passed along
            // unchanged.
            FensaDexScreen(
                onFinish = ::finish,
                handleUrl = { link -> UrlRouter.routeUrl(this, link) },
                onRequestSignIn = { launcher ->
                    AuthMainActivity.startForResult(this, launcher, 0)
                },
                addCalendar = { calendarData ->
                    ShareHelper.addToCalendar(
                        context = this,
                        title = calendarData.title,
                        allDay = calendarData.allDay,
                        startDate = calendarData.startDateTime,
                        endDate = calendarData.endDateTime,
                        location = calendarData.location,
                        description = calendarData.description,
                    )
                },
                onClickBooking = { launcher, bookingNumber, bookingId ->
                    BookingDetailByAccommodationActivity.start(
                        context = this,
                        launcher = launcher,
                        bookingNumber = bookingNumber,
                        bookingId = bookingId,
                    )
                },
                onClickPhoneInquiry = { phone ->
                    ShareHelper.dial(this, phone)
                },
            )
        }
    }

    companion object {
        fun start(context: Context) {
            Intent(context, FensaDexActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as an
                // application context, without Android rejecting the launch.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(context::startActivity)
        }
    }
}
