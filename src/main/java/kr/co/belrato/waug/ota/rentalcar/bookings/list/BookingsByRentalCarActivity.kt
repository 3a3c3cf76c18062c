/*
 * Hosts the rental car bookings list screen and turns each of its callbacks into an Android
 * action. These actions are finishing, opening sign-in or booking detail through a launcher the
 * screen supplies, passing an event's fields to ShareHelper, dialing a number, or opening the
 * rental car main activity.
 */
package kr.co.belrato.waug.ota.rentalcar.bookings.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import rentalcar.bookings.list.BookingsByRentalCarScreen
import waug.bases.extensions.setWaugContent
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarMainActivity
import kr.co.belrato.waug.ota.rentalcar.bookings.detail.BookingDetailByRentalCarActivity
import app.booking.util.ShareHelper

class BookingsByRentalCarActivity : BookingsByRentalCarActivityBase() {
  companion object {
    fun start(context: Context) {
      val starter = Intent(context, BookingsByRentalCarActivity::class.java)
      // The new-task flag lets callers start this with a non-Activity context, such as an
      // application context.
      starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      context.startActivity(starter)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    this.setWaugContent {
      // Sign-in passes request code 0 with the launcher, and addCalendar forwards its argument's
      // fields positionally to ShareHelper.share.
      BookingsByRentalCarScreen(
        onFinish = { finish() },
        onRequestSignIn = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
        addCalendar = {
          ShareHelper.share(
            this,
            it.title,
            it.allDay,
            it.startDateTime,
            it.endDateTime,
            it.location,
            it.description
          )
        },
        onClickBooking = { launcher, bookingNumber, state ->
          BookingDetailByRentalCarActivity.start(this, launcher, bookingNumber, state)
        },
        onClickPhoneInquiry = { phoneNumber ->
          ShareHelper.callPhone(this, phoneNumber)
        },
        onClickEmpty = { RentalCarMainActivity.start(this) }
      )
    }
  }
}
